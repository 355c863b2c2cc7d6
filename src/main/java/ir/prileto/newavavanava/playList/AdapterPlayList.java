/*
 * Adapter that fills play-list rows with either tracks or poems, chosen by the product type given
 * to the constructor. Each constructor fills only one of the two lists, so productType decides
 * which list onBindViewHolder and getItemCount read. Each row shows a title and an image loaded
 * through Picasso. The image is tried from Picasso's cache first, then from the network with a
 * placeholder.
 */
package ir.prileto.newavavanava.playList;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import ir.prileto.newavavanava.R;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.viewModel.Poem;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesTrack;
import ir.prileto.newavavanava.tools.WebService;

import java.util.List;

public class AdapterPlayList extends RecyclerView.Adapter<ViewHolderPlayList> {
    Context context;
    List<Poem> poemList;
    List<BeepTunesTrack> beepTunesTracks;
    ProductType productType;
    /**
     * Base prefix joined in front of each poem gallery's relative image path; track images use
     * getImage() as given.
     */
    String pathweb = WebService.at("http://203.0.113.10/app/");
    public AdapterPlayList(Context context, List<Poem> poemList, ProductType productType) {
        this.context = context;
        this.poemList = poemList;
        this.productType = productType;
    }

    /**
     * The extra int keeps this constructor's erased signature distinct from the poem one, since
     * both lists erase to List; its value is not stored.
     */
    public AdapterPlayList(Context context, List<BeepTunesTrack> beepTunesTracks, ProductType productType,int beepTunesFlag) {
        this.context = context;
        this.beepTunesTracks = beepTunesTracks;
        this.productType = productType;
    }

    @Override
    public ViewHolderPlayList onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playlist,parent,false);
        return new ViewHolderPlayList(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderPlayList holder, int position) {
        // The product type was fixed at construction; a type other than BEEPTUNES or POEM_GALLERY
        // binds nothing to the row.
        if(productType.equals(ProductType.BEEPTUNES)){
            final BeepTunesTrack beepTunesTrack = beepTunesTracks.get(position);
            holder.textPlayList.setText(beepTunesTrack.getName());
            holder.cardViewPlayList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // OFFLINE makes Picasso serve the image only from its cache, so no network fetch
            // happens when it is already stored; a cache miss lands in onError.
            Picasso.with(context).load(beepTunesTrack.getImage())
                    .networkPolicy(NetworkPolicy.OFFLINE).into(holder.imagePlayList, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    // On a cache miss, load again with the network allowed, showing the
                    // placeholder while loading and if this load fails too.
                    Picasso.with(context).load(beepTunesTrack.getImage())
                            .error(R.drawable.placeholder)
                            .placeholder(R.drawable.placeholder).into(holder.imagePlayList, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });
        }
        else if(productType.equals(ProductType.POEM_GALLERY)){
            final Poem poem = poemList.get(position);
            holder.textPlayList.setText(poem.getTitle());
            holder.cardViewPlayList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // The image address is pathweb followed by the gallery's relative image path, loaded
            // with the same cache-first then network fallback as tracks.
            Picasso.with(context).load(pathweb+poem.getPoemGallery().getImageURL())
                    .networkPolicy(NetworkPolicy.OFFLINE).into(holder.imagePlayList, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    Picasso.with(context).load(pathweb+poem.getPoemGallery().getImageURL())
                            .error(R.drawable.placeholder)
                            .placeholder(R.drawable.placeholder).into(holder.imagePlayList, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Only POEM_GALLERY counts poems; every other type counts the track list, so it needs the
        // track constructor.
        if (productType.equals(ProductType.POEM_GALLERY)){
            return poemList.size();
        }
        else{
            return beepTunesTracks.size();
        }
    }
}
