/*
 * Shows a web page in a WebView with a progress bar and keeps link navigation inside that view. It
 * returns to TentangKami in two cases: from the floating exit button, or when the back key finds
 * no page history left. onCreate wires the views and the client before loading webUrl, and
 * onKeyDown reads the history of the same WebView.
 */
package paket.example.fhula.nitroasthadelapanwindu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class About extends AppCompatActivity{
    WebView webv;
    FloatingActionMenu fm;
    FloatingActionButton fbKeluar;
    ProgressBar pb_web;
    String webUrl="https://shop.example";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        webv = findViewById(R.id.web);
        pb_web = findViewById(R.id.progressBar);
        fm= findViewById(R.id.fm_web);
        fbKeluar= findViewById(R.id.fbOut);
        // The exit button opens TentangKami and finishes this activity, so it does not stay on the
        // back stack.
        fbKeluar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent i = new Intent(getApplicationContext(),TentangKami.class);
                About.this.overridePendingTransition(R.anim.fab_slide_out_to_left, R.anim.fab_slide_in_from_right);
                startActivity(i);
                finish();
            }
        });

        webv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
            @Override
            public void onPageFinished(WebView view,String url){
                super.onPageFinished(view, url);
                // The bar is hidden after the first finished page and is not shown again, because
                // onPageStarted does not restore it.
                pb_web.setVisibility(View.GONE);
            }

        });
        webv.getSettings().setJavaScriptEnabled(true);
        webv.loadUrl(webUrl);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's own history first, and returning true consumes the key
        // so the activity stays open.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webv.canGoBack()) {

            webv.goBack();
            return true;

        }

        // only the back key leaves this screen
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i =new Intent(getApplicationContext(),TentangKami.class);

            startActivity(i);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

}
