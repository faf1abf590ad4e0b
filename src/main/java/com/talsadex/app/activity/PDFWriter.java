/*
 * Loads a printable page from the server and hands it to the Android print service. onCreate posts
 * "id_list=" plus the static Print.postData to WS.PRINTABLE in a JavaScript-enabled WebView; Print
 * sets that field just before starting this activity. The WebView stays invisible.
 * WebViewClientManager shows a progress bar while loading and, when a page finishes, creates a
 * print job from the WebView.
 */
package com.talsadex.app.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talsadex.app.R;
import com.talsadex.app.model.User;
import com.talsadex.app.controller.WS;

import java.util.ArrayList;

public class PDFWriter extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;

    ArrayList<User> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_writer);
        mapping();
        // If Print.postData is null, string concatenation sends the text id_list=null.
        loadWebView(WS.PRINTABLE, "id_list=" + Print.postData);
    }

    private void mapping() {
        setUpToolBar();
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
    }

    private void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView(String url, String postData) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientManager());
        // postUrl sends the body as a form-encoded POST; getBytes uses the platform default
        // charset.
        webView.postUrl(url, postData.getBytes());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void createWebPrintJob(WebView webView) {

        // Guards the print call on devices below API 19, where PrintManager and
        // createPrintDocumentAdapter do not exist; the user only gets a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Toast.makeText(PDFWriter.this, "Print functionality is not available below 4.4 OS. You can generate a printable pdf file from others phone.", Toast.LENGTH_LONG).show();
            return;
        }

        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        // The job is named after the app with " Document" appended, and the media is US Letter
        // turned to landscape.
        String jobName = getString(R.string.app_name) + " Document";

        try {

            // Create a print job with name and adapter instance
            printManager.print(jobName, webView.createPrintDocumentAdapter(), new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.NA_LETTER.asLandscape()).build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class WebViewClientManager extends WebViewClient {

        WebViewClientManager() {
            // Hides the WebView as soon as the client is built; the loaded page serves only as the
            // print source.
            webView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each finished page load starts its own print job from the current WebView content.
            createWebPrintJob(webView);
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }
}
