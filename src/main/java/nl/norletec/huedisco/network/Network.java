package nl.norletec.huedisco.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * The app's Volley request queue and the image loader that shares it, with a small memory cache.
 */
public class Network {

    /** "host:port" that every request goes to instead of its URL's host, when set. */
    public static final String ADDRESS_PROPERTY = "apps.index.address";

    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    public Network(Context context) {
        // The queue Volley.newRequestQueue builds, minus its branch for the old Apache HTTP client.
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
                    @Override
                    public String rewriteUrl(String url) {
                        String address = System.getProperty(ADDRESS_PROPERTY);
                        return address == null ? url : url.replaceFirst("^https?://[^/]+", "http://" + address);
                    }
                })));
        requestQueue.start();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public void addToRequestQueue(Request request) {
        requestQueue.add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
