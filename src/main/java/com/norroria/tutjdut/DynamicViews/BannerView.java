/*
 * Builds one banner card from a Banner model: it inflates the layout, fills in the title and body
 * text, loads the photo through Picasso, and adds one button per banner action. The buttons start
 * nothing on their own. Each one builds an Intent, or for a request action just passes the banner
 * id, and hands it to BannerListener, so the host screen decides what to launch. The root is
 * inflated without being attached. Callers must add getView() to their own hierarchy, and may call
 * setImageIfExist later to load the photo again into the same ImageView.
 */
package com.norroria.tutjdut.DynamicViews;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norroria.tutjdut.Activities.ShowInMapActivity;
import com.norroria.tutjdut.Helpers.SizeHelper;
import com.norroria.tutjdut.Models.Banner;
import com.norroria.tutjdut.Models.BannerAction;
import com.norroria.tutjdut.PicturesControl.PicturesLoader;
import com.norroria.tutjdut.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BannerView {
    private Banner banner;
    private ImageView image;

    /**
     * Copied once from the banner at construction time; the request and map buttons read this
     * copy.
     */
    private int bannerId;

    private LayoutInflater layoutInflater;
    private Resources resources;
    private LinearLayout root;

    private LinearLayout buttonsContainer;
    private TextView text;
    private TextView title;
    private Context context;
    /**
     * May be null, in which case every button click checks it and does nothing.
     */
    private BannerListener listener;

    /**
     * Implemented by the host to receive the Intents the buttons build; feedback gets only the
     * banner id and no Intent.
     */
    public interface BannerListener{
        public void callToNumber(Intent phoneIntent);
        public void showWebPage(Intent webIntent);
        public void showMap(Intent intent);
        public void feedback(int bannerId);
    }

    public BannerView(final Context context, ViewGroup parent, final Banner banner, BannerListener listener){
        this.listener = listener;
        layoutInflater = LayoutInflater.from(context);
        resources = context.getResources();
        this.banner = banner;
        this.context = context;
        bannerId = banner.getId();


        // attachToRoot is false, so parent only supplies layout parameters and the card is not
        // added to it here.
        root = (LinearLayout)layoutInflater.inflate(R.layout.banner, parent, false);
        buttonsContainer = (LinearLayout)root.findViewById(R.id.banner_buttons_container);
        image = (ImageView)root.findViewById(R.id.banner_image);
        text = (TextView)root.findViewById(R.id.banner_text);
        title = (TextView)root.findViewById(R.id.banner_name);

        // Text is shown only when non-null and non-empty, so a body of "" hides the view instead
        // of leaving a blank line.
        if(banner.getBody() !=null && !banner.getBody().isEmpty()) {
            text.setVisibility(View.VISIBLE);
            text.setText(banner.getBody());
        }
        else
            text.setVisibility(View.GONE);

        if(banner.getTitle() !=null && !banner.getTitle().isEmpty()) {
            title.setVisibility(View.VISIBLE);
            title.setText(banner.getTitle());
        }
        else
            title.setVisibility(View.GONE);

        // A null or empty URL hides the image; Picasso rejects an empty path.
        if(banner.getPhoto_300()==null || banner.getPhoto_300().isEmpty()){
            image.setVisibility(View.GONE);
        }else{
            image.setVisibility(View.VISIBLE);
            // Posting defers the Picasso load to the root's message queue, so it runs on the UI
            // thread after the constructor has returned rather than while the card is being built.
            root.post(new Runnable() {
                public void run() {
                    PicturesLoader.getInstance(context).getPicasso();
                    Picasso.with(context).load(banner.getPhoto_300())
                            .placeholder(R.drawable.ic_avatar_placeholder)
                            .into(BannerView.this.image);
                }
            });
        }

        // One button is added per action, in list order; an empty list leaves the buttons
        // container empty.
        List<BannerAction> actions = banner.getActions();
        for(BannerAction bannerAction: actions){
            buttonsContainer.addView(createActionButton(bannerAction, buttonsContainer));
        }
    }

    /**
     * The action type is matched by exact, case-sensitive equality against "link", "call",
     * "request" and "map". Any other type still gets its title and margins but no icon and no
     * click listener.
     */
    private final View createActionButton(final BannerAction action, ViewGroup parent){
        View view = layoutInflater.inflate(R.layout.banner_button, parent, false);
        Button button = (Button)view.findViewById(R.id.banner_action_button);
        button.setText(action.getTitle());
        Log.d("banner fix",action.getType());
        if (action.getType().equals("link")){
            SizeHelper.getSizeByPx(context, 30);
            button.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.action_button_web),null, null, null);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        // The URL is parsed as given and the host receives it through showWebPage,
                        // so it can choose how to open it.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(action.getUrl()));
                        listener.showWebPage(i);
                    }
                }
            });
        }else if(action.getType().equals("call")){
            SizeHelper.getSizeByPx(context, 30);
            button.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.action_button_call),null, null, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call; a phone value of "5551234" becomes "tel:5551234".
                        Intent i = new Intent(Intent.ACTION_DIAL);
                        i.setData(Uri.parse("tel:" + action.getPhone()));
                        listener.callToNumber(i);
                    }
                }
            });
        }else if(action.getType().equals("request")){
            SizeHelper.getSizeByPx(context, 30);
            button.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.action_button_send),null, null, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        // A request action sends no Intent, only the id of the banner this view
                        // was built from.
                        listener.feedback(bannerId);
                    }
                }
            });
        }
        else if(action.getType().equals("map")){
            SizeHelper.getSizeByPx(context, 30);
            button.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.action_button_web),null, null, null);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null) {
                        Log.d("mapPoints","a:"+action.getId()+" b: "+bannerId);
                        // The map screen receives ids rather than coordinates: the banner id, the
                        // action's id under "actionNumber", and the action title.
                        Intent intent = new Intent(context, ShowInMapActivity.class);
                        intent.putExtra("bannerId", bannerId);
                        intent.putExtra("actionNumber", action.getId());
                        intent.putExtra("title", action.getTitle());
                        listener.showMap(intent);
                    }
                }
            });
        }


        // Buttons wrap their width and fill the container's height; the margins of 20 and 4 are
        // each converted through SizeHelper.getSizeByPx.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = SizeHelper.getSizeByPx(context, 20);
        params.rightMargin = SizeHelper.getSizeByPx(context, 20);
        params.topMargin = SizeHelper.getSizeByPx(context, 4);
        params.bottomMargin = SizeHelper.getSizeByPx(context, 4);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Returns the inflated card, which stays detached until the caller adds it to a parent.
     */
    public View getView(){
        return root;
    }

    /**
     * Unlike the constructor, this does not change the image's visibility. An empty URL loads
     * nothing.
     */
    public void setImageIfExist(){
        // The load goes into the same ImageView the constructor used, showing the avatar
        // placeholder until the photo arrives.
        if (banner.getPhoto_300() != null && banner.getPhoto_300().isEmpty()) return;
        PicturesLoader.getInstance(context).getPicasso();
        Picasso.with(context).load(banner.getPhoto_300())
                .placeholder(R.drawable.ic_avatar_placeholder)
                .into(image);
    }

}
