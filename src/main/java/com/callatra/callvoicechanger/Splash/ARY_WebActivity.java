/*
 * Shows a fixed policy page in a fullscreen WebView with JavaScript on. Its WebViewClient keeps
 * http and https links inside the view, sends other schemes to an external app and shows load
 * errors as toasts.
 */
package com.callatra.callvoicechanger.Splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.callatra.callvoicechanger.R;

public class ARY_WebActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Function : onCreate
     * Description : Set the WebViewClient
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ary_activity_web);
        webView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(ARY_WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load web links itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Other schemes such as mailto or tel go to whatever app handles them. If none
                // does, the exception is printed, and true is still returned so the WebView never
                // tries to load that URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // The client is set before loading, so this first page already goes through it.
        webView.loadUrl("https://policy.example/");
    }
}
