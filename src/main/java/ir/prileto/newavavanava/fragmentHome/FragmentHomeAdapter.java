/*
 * Lists poem galleries in a RecyclerView, inflating one card row per entry and having the home
 * presenter's onBind fill each row. The item count is the size of the constructor's list, which
 * must be the list the presenter reads by position.
 */
package ir.prileto.newavavanava.fragmentHome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.fragmentHome.interfaces.HomePresenter;
import ir.prileto.newavavanava.viewModel.PoemGallery;

import java.util.List;

public class FragmentHomeAdapter extends RecyclerView.Adapter<FragmentHomeViewHolder> {
    HomePresenter homePresenter;
    List<PoemGallery> poemGalleryList;
    Context context;


    public FragmentHomeAdapter(HomePresenter homePresenter, List<PoemGallery> poemGalleryList) {
        this.homePresenter = homePresenter;
        // The context is read from the presenter at construction, so the presenter must already
        // hold one by then.
        this.context = homePresenter.getContext();
        this.poemGalleryList = poemGalleryList;

    }

    @Override
    public FragmentHomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_poem_gallery, parent, false);
        return new FragmentHomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FragmentHomeViewHolder holder, final int position) {

        homePresenter.onBind(holder, position);
    }


    @Override
    public int getItemCount() {

        return poemGalleryList.size();

    }

}
