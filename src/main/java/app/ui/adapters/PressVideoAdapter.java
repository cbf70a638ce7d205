/*
 * Binds a list of YouTubeVideos to RecyclerView rows, each a title and a WebView.
 * onCreateViewHolder inflates the row, and its holder configures the WebView once.
 * onBindViewHolder fills the row per position only when AppUtils reports a network on the
 * adapter's context.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoto.vaddi.R;
import com.jalnoto.vaddi.model.YouTubeVideos;

import app.datecalc.AppUtils;

import java.util.List;

public class PressVideoAdapter extends RecyclerView.Adapter<PressVideoAdapter.PressVideoViewHolder> {

    public List<YouTubeVideos> videos;
    public Context context;

    public PressVideoAdapter(Context context, List<YouTubeVideos> movieList) {

        this.context = context;
        this.videos = movieList;
    }

    @Override
    public PressVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_youtubevideos_press, parent, false);
        return new PressVideoAdapter.PressVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PressVideoViewHolder holder, final int position) {
        // When this check on the context fails, the title says so, the web view is blanked so a
        // recycled row drops its old video, and every row bound in this state shows a toast.
        if (AppUtils.isNetworkAvailable(context)) {
            holder.titleText.setText(videos.get(position).getVideoName());
            // getVideoUrl is passed as page content rather than navigated to, so the string is
            // rendered as HTML markup.
            holder.webView.loadData(videos.get(position).getVideoUrl(), "text/html; charset=utf-8", "UTF-8");
        } else {
            Toast.makeText(context.getApplicationContext(), "No Internet.", Toast.LENGTH_SHORT).show();
            holder.titleText.setText("No Internet.");
            holder.webView.loadUrl("about:blank");
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the live size of the list; changes to it only show after a notify call on
        // the adapter.
        return videos.size();
    }


    public class PressVideoViewHolder extends RecyclerView.ViewHolder {
        public WebView webView;
        public TextView titleText;

        public PressVideoViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.videoTitlePress);
            webView = itemView.findViewById(R.id.videoWebViewPress);
            // Settings are applied once per holder, so recycled rows keep them. JavaScript lets
            // scripts in the loaded HTML run, and the WebChromeClient receives page UI callbacks
            // such as progress and titles.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.setWebChromeClient(new WebChromeClient());
        }
    }
}
