/*
 * Shows a list of AppInfo items, each as a name and a logo image. onCreateViewHolder hands off to
 * createHolder, which inflates the row layout and caches its views in MoreAppViewHolder.
 * onBindViewHolder fills the cached title and loads the logo through Picasso. The items list is
 * kept by reference, so getItemCount reads its current size on each call.
 */
package theall.language.voice.translator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import theall.language.voice.translator.R;
import theall.language.voice.translator.data.AppInfo;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppViewHolder> {

    private List<AppInfo> items;

    Context context;

    public MoreAppsAdapter(Context context, List<AppInfo> items) {

        this.items = items;

        this.context = context;

    }

    @Override
    public int getItemCount() {

        return this.items.size();

    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return this.createHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {

        holder.title.setText(this.items.get(position).getName());

        // A TextView only runs marquee scrolling while selected, if its layout uses that ellipsize
        // mode.
        holder.title.setSelected(true);

        // Picasso fetches the logo asynchronously and sets it on the holder's image when it
        // arrives.
        Picasso.get().load(this.items.get(position).getLogo()).into(holder.image);

        // This only asks the VM for a collection; it guarantees none.
        System.gc();

    }

    public MoreAppViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_more_app, parent, false);

        MoreAppViewHolder holder = new MoreAppViewHolder(view);

        return holder;

    }

    /**
     * Looks up the row's views once, so each bind can reuse them without calling findViewById
     * again.
     */
    public class MoreAppViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ImageView image;

        public RelativeLayout container;

        public MoreAppViewHolder(View itemView) {

            super(itemView);

            title = (TextView) itemView.findViewById(R.id.adstitle);

            image = (ImageView) itemView.findViewById(R.id.imgmore);

            container = (RelativeLayout) itemView.findViewById(R.id.relmore);

        }

    }

}
