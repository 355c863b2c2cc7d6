/*
 * Sits between the album-detail view and its model: requests from the view (album detail, purchase
 * and subscription checks, payment gateway, favourites) go to the AlbumDetailModelImpl built in
 * the constructor, and the model's callbacks are passed back to the view. Three access flags are
 * cached from the model's response callbacks and read by the click listeners bound to each track
 * row, so rows act as locked until those answers arrive. A row tap either opens PlayerViewImpl
 * with product type, track id and parent album, or shows a message dialog. A download tap either
 * queues a DownloadManager request or shows a message dialog.
 */
package ir.prileto.newavavanava.albumDetail.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import ir.prileto.newavavanava.albumDetail.ViewHolderAlbumDetail;
import ir.prileto.newavavanava.albumDetail.interfaces.AlbumDetailModel;
import ir.prileto.newavavanava.albumDetail.interfaces.AlbumDetailPeresenter;
import ir.prileto.newavavanava.albumDetail.interfaces.AlbumDetailView;
import ir.prileto.newavavanava.enums.ProductType;
import ir.prileto.newavavanava.model.BeepTunesAlbumEntity;
import ir.prileto.newavavanava.model.PoemGalleryEntity;
import ir.prileto.newavavanava.playerPoem.impl.PlayerViewImpl;
import ir.prileto.newavavanava.viewModel.Poem;
import ir.prileto.newavavanava.viewModel.PoemGallery;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesAlbum;
import ir.prileto.newavavanava.viewModel.newBeepTunes.BeepTunesTrack;
import ir.prileto.newavavanava.tools.WebService;

import java.io.File;

public class AlbumDetailPeresenterImpl implements AlbumDetailPeresenter
{
    private AlbumDetailView albumDetailView;
    private AlbumDetailModel albumDetailModel;
    private ProductType productType;
    private Context context;
    private Activity activity;
    private BeepTunesAlbum beepTunesAlbum;
    /**
     * Set only by isPurchasedResponse and false until then; it gates downloads of both product
     * kinds and also allows playback.
     */
    private boolean isPurchased;
    /**
     * Set by isOtpActiveResponse; only the BEEPTUNES play listener reads it, as an alternative to
     * a purchase.
     */
    private boolean isOtpActive;
    /**
     * Set by isActiveResponse; read only by the poem play listener.
     */
    private boolean isActive;
    /**
     * Base for poem MP3 URLs; downloadPoemList appends a path that has no leading slash, so this
     * base has to end with one.
     */
    private String pathweb=WebService.at("http://203.0.113.10/prileto/");
    /**
     * The context is taken from the view, not the activity. The model is created last and receives
     * this presenter, so its results come back through the callback methods below.
     */
    public AlbumDetailPeresenterImpl(AlbumDetailView albumDetailView, ProductType productType, Activity activity){
        this.albumDetailView = albumDetailView;
        this.productType = productType;
        this.activity = activity;
        this.context = this.albumDetailView.getContext();
        albumDetailModel = new AlbumDetailModelImpl(this);
    }
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return this.context;
    }


    @Override
    public void onSuccess() {
        albumDetailView.onSuccess();

    }

    @Override
    public void onFailed(int statusCode, String description) {
        albumDetailView.onFailed(statusCode,description);

    }

    @Override
    public void getAlbumDetail(ProductType productType, Long id) {
        albumDetailModel.getAlbumDetail(productType,id);

    }

    /**
     * Fills one list row. The position is zero-based, so the counter shows position + 1 (position
     * 0 shows "1"). The model's item is assigned to a BeepTunesTrack or a Poem depending on the
     * branch, so productType has to match the list the model holds. Listeners are set again on
     * every bind, so a recycled holder always acts on the track at its latest position.
     */
    @Override
    public void onBindAlbumTracks(ViewHolderAlbumDetail viewHolderAlbumDetail, int position,ProductType productType)
    {
        // Any product type other than BEEPTUNES takes the poem branch.
        if(productType.equals(ProductType.BEEPTUNES)){
            final BeepTunesTrack beepTunesTrack = getAlbumDetailModel().getPositionOfTrackList(position,productType);
            viewHolderAlbumDetail.nameAlbumDetail.setText(beepTunesTrack.getName());
            viewHolderAlbumDetail.count.setText(String.valueOf(position +1) );
            viewHolderAlbumDetail.cardViewAlbumDetail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Flags are read when the row is tapped, not when it is bound, so a purchase
                    // confirmed after binding takes effect without rebinding.
                    if(isPurchased || isOtpActive){
                        Bundle bundle = new Bundle();
                        // The player gets the type as its enum name under "productType" and the
                        // track id under "id"; the parent album is a separate "parent" extra.
                        bundle.putString("productType", String.valueOf(productType));
                        bundle.putLong("id", beepTunesTrack.getId());
                        Intent intent = new Intent(activity.getApplicationContext(), PlayerViewImpl.class);
                        intent.putExtras(bundle);
                        intent.putExtra("parent",albumDetailView.getBeepTunesAlbum());
                        activity.startActivity(intent);
                    }else{
                        // The dialog's only button has a null listener, so it just closes the
                        // dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("برای استفاده از این آلبوم آن را خریداری یا اشتراک ویژه بخش موسیقی را انتخاب کنید");
                        builder.setPositiveButton("تایید", null);
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }

                }
            });
            viewHolderAlbumDetail.cloudDownload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Downloading needs a purchase; the isOtpActive flag does not unlock it,
                    // unlike playback.
                    if(isPurchased){
                        downloadBeepTunesTrack(beepTunesTrack);
                    }else{

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("برای دانلود این آلبوم باید آن را خریداری کنید");
                        builder.setPositiveButton("تایید", null);
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }

                }
            });
        }else{
            final Poem poem = getAlbumDetailModel().getPositionOfTrackList(position,productType);
            viewHolderAlbumDetail.nameAlbumDetail.setText(poem.getTitle());
            viewHolderAlbumDetail.count.setText(String.valueOf(position +1) );
            viewHolderAlbumDetail.cardViewAlbumDetail.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A poem plays when either isActive or isPurchased is true; both branches
                    // build the same intent with the gallery as parent.
                    if(isActive){
                        Bundle bundle = new Bundle();
                        bundle.putString("productType", String.valueOf(productType));
                        bundle.putLong("id", poem.getId());
                        Intent intent = new Intent(activity.getApplicationContext(), PlayerViewImpl.class);
                        intent.putExtras(bundle);
                        intent.putExtra("parent",albumDetailView.getPoemGallery());
                        activity.startActivity(intent);
                    }else if(isPurchased){
                        Bundle bundle = new Bundle();
                        bundle.putString("productType", String.valueOf(productType));
                        bundle.putLong("id", poem.getId());
                        Intent intent = new Intent(activity.getApplicationContext(), PlayerViewImpl.class);
                        intent.putExtras(bundle);
                        intent.putExtra("parent",albumDetailView.getPoemGallery());
                        activity.startActivity(intent);
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("برای استفاده از بخش ادبیات کاربران همراه اول عدد ۵ را به ۳۰۱۲۳۴ ارسال نمایند.\n" +
                                "کاربران سایر اپراتور ها آلبوم ها را از طریق درگاه بانکی خرید نمایند.\n" +
                                "بزودی عضویت مدت دار بخش ادبیات نیز برای کلیه کاربران راه اندازی خواهد شد.");
                        builder.setPositiveButton("تایید", null);
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }

                }
            });


            viewHolderAlbumDetail.cloudDownload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Poem downloads depend on the purchase flag only; isActive does not allow
                    // them.
                    if(isPurchased){
                        downloadPoemList(poem);
                    }else{

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("برای استفاده از بخش ادبیات کاربران همراه اول عدد ۵ را به ۳۰۱۲۳۴ ارسال نمایند.\n" +
                                "کاربران سایر اپراتور ها آلبوم ها را از طریق درگاه بانکی خرید نمایند.\n" +
                                "بزودی عضویت مدت دار بخش ادبیات نیز برای کلیه کاربران راه اندازی خواهد شد.");
                        builder.setPositiveButton("تایید", null);
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }

                }
            });



        }

    }
    /**
     * Builds the folder Download/prileto/<gallery title> under public external storage and
     * queues the poem's MP3 there. The server URL is pathweb + "files/resources/gallery/<gallery
     * id>/music/<poem id>.mp3", so gallery 12 and poem 345 give pathweb +
     * "files/resources/gallery/12/music/345.mp3". Both ids and the gallery title come from
     * poem.getPoemGallery(), which must be non-null here.
     */
    private void downloadPoemList(Poem poem){
        // file.getPath() is later passed to setDestinationInExternalPublicDir as the directory
        // argument, which places the download under the device's public external storage rather
        // than at this relative path.
        File downloadFolder =  new File(Environment.DIRECTORY_DOWNLOADS + "/prileto");
        downloadFolder.mkdir();
        File file = new File(downloadFolder.getPath() + "/" + poem.getPoemGallery().getTitle());
        file.delete();
        downloadFolder.mkdir();
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pathweb+"files/resources/gallery/" + poem.getPoemGallery().getId() +"/music/" + poem.getId() + ".mp3"));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The saved name joins a fixed prefix, the gallery title and the poem description, so
        // title "A" and description "B" give the prefix + "A _ B.mp3".
        request.setDestinationInExternalPublicDir(file.getPath(),"آوا و نوا ـ " + poem.getPoemGallery().getTitle()+" _ "+poem.getDescription()+".mp3");
        downloadManager.enqueue(request);
    }

    /**
     * Uses the track's own HTTP path instead of pathweb. Folder and file names come from the
     * cached beepTunesAlbum, so setBeepTunesAlbum must have run before any download tap.
     */
    private void downloadBeepTunesTrack(BeepTunesTrack beepTunesTrack){
        File downloadFolder =  new File(Environment.DIRECTORY_DOWNLOADS + "/prileto");
        downloadFolder.mkdir();
        File file = new File(downloadFolder.getPath() + "/" + beepTunesAlbum.getName());
        file.delete();
        downloadFolder.mkdir();
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(beepTunesTrack.getHttpPath()));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Named by track number: album "X", track 3 gives the prefix + "X _ 3.mp3".
        request.setDestinationInExternalPublicDir(file.getPath(),"آوا و نوا ـ " + beepTunesAlbum.getName()+" _ "+beepTunesTrack.getTrackNumber() +".mp3");
        downloadManager.enqueue(request);
    }

    @Override
    public void setPoemGallery(PoemGallery poemGallery,ProductType productType) {
        albumDetailView.setPoemGallery(poemGallery,productType);

    }

    @Override
    public void setBeepTunesAlbum(BeepTunesAlbum beepTunesAlbum,ProductType productType) {
        // Cached before the view is told so later BEEPTUNES downloads can name their folder and
        // file from it.
        this.beepTunesAlbum = beepTunesAlbum;
        albumDetailView.setBeepTunesAlbum(beepTunesAlbum,productType);


    }

    @Override
    public void setPaymentGatewayUrl(String url) {
        albumDetailView.setPaymentGatewayUrl(url);
    }

    @Override
    public void getPaymentGateway(long albumId, ProductType productType)
    {
        albumDetailModel.getPaymentGateway(albumId,productType);
    }

    @Override
    public void onSuccessPayment()
    {
        albumDetailView.onSuccessPayment();
    }

    @Override
    public void onFailedPayment(int statusCode, String description)
    {
        albumDetailView.onFailedPayment(statusCode,description);
    }

    @Override
    public void isPurchasedResponse(Boolean isPurchased)
    {
        // Stored before the view is notified, so the next row tap already sees the new value.
        this.isPurchased = isPurchased;
        albumDetailView.isPurchasedResponse(isPurchased);
    }

    @Override
    public void isActiveResponse(Boolean isActive)
    {
        this.isActive = isActive;
        albumDetailView.isActiveResponse(isActive);
    }

    @Override
    public void onSuccessIsPurchased()
    {
        albumDetailView.onSuccessIsPurchased();
    }

    @Override
    public void onFailedIsPurchased(int statuscode, String description)
    {
        // The status code is dropped; only the description reaches the view.
        albumDetailView.onFailedIsPurchased(description);
    }

    @Override
    public void isPurchased(long id,ProductType productType){
            albumDetailModel.isPurchased(id,productType);
    }

    @Override
    public void isActive()
    {
          albumDetailModel.isActive();
    }

    @Override
    public void addBeepTunesAlbumToFavorit(BeepTunesAlbumEntity beepTunesAlbumEntity){
        albumDetailModel.addBeepTunesAlbumToFavorit(beepTunesAlbumEntity);
    }


    @Override
    public void addPoemGalleryToFavorit(PoemGalleryEntity poemGalleryEntity){
        albumDetailModel.addPoemGalleryToFavorit(poemGalleryEntity);
    }

    @Override
    public boolean getBeepTunesAlbumInFavorit(long id){
        return albumDetailModel.getBeepTunesAlbumInFavorit(id);
    }
    @Override
    public boolean getPoemGalleryInFavorit(long id){
        return albumDetailModel.getPoemGalleryInFavorit(id);
    }

    @Override
    public void removeBeepTunesAlbumFromFavorit(long id){
        albumDetailModel.removeBeepTunesAlbumFromFavorit(id);
    }

    @Override
    public void removePoemGalleryFromFavorit(long id){
        albumDetailModel.removePoemGalleryFromFavorit(id);
    }

    @Override
    public void isOtpActive()
    {
        albumDetailModel.isOtpActive();
    }

    @Override
    public void isOtpActiveResponse(Boolean isActive)
    {
        // The parameter's name differs from the field it sets; it fills isOtpActive, not isActive.
        this.isOtpActive = isActive;
        albumDetailView.isOtpActiveResponse(isActive);
    }

    public AlbumDetailView getAlbumDetailView() {
        return albumDetailView;
    }

    public void setAlbumDetailView(AlbumDetailView albumDetailView) {
        this.albumDetailView = albumDetailView;
    }

    public AlbumDetailModel getAlbumDetailModel() {
        return albumDetailModel;
    }

    /**
     * Replaces the model created in the constructor; all later forwards and row binds use the new
     * one.
     */
    public void setAlbumDetailModel(AlbumDetailModel albumDetailModel) {
        this.albumDetailModel = albumDetailModel;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public String getPathweb() {
        return pathweb;
    }

    /**
     * Changes the base URL for poem downloads queued after this call.
     */
    public void setPathweb(String pathweb) {
        this.pathweb = pathweb;
    }
}
