/*
 * Sends API requests and multipart uploads on one shared Volley queue and turns every answer into
 * a RequestBean subclass for a RequestCallback. Each call adds the stored token to a copy of the
 * params and points the URL at an override server when the system property is set. It also tags
 * the request with that resolved URL so callers can cancel by URL. Delivery decides success by
 * errCode, parses error-status bodies too, and drops answers for screens that have gone.
 */
package com.qianxx.base.request;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.qianxx.base.upload.FilePart;
import com.qianxx.base.upload.UploadBean;
import com.qianxx.base.utils.SpUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RequestUtils {
    private static final Gson GSON = new Gson();
    /**
     * Created on first use from the application context and shared by every screen.
     */
    private static RequestQueue queue;

    public static RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    // "server.url" (e.g. http://127.0.0.1:4567) replaces scheme, host and port of the url
    public static String resolveUrl(String url) {
        String server = System.getProperty("server.url");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public static Request<?> request(RequestQueue q, String tag, String url, RequestMethod m,
                                     Class<? extends RequestBean> cls, Map<String, String> params,
                                     RequestCallback cb, RequestConfig cfg) {
        // Works on a copy, so the caller's map is never changed; params must not be null, because
        // the copy constructor needs a map.
        Map<String, String> p = withToken(params);
        String u = resolveUrl(url);
        if (m == RequestMethod.GET) {
            // A GET carries the params only as query parameters; the copy kept on the request is
            // used for bodies, which GET has none of.
            Uri.Builder b = Uri.parse(u).buildUpon();
            for (Map.Entry<String, String> e : p.entrySet()) {
                b.appendQueryParameter(e.getKey(), e.getValue());
            }
            // The network URL includes the query, but the tag is the bare resolved URL, which is
            // what cancelRequest compares against.
            return q.add(new BeanRequest(Request.Method.GET, b.build().toString(), u, tag, cls, p, cb, cfg));
        }
        return q.add(new BeanRequest(Request.Method.POST, u, u, tag, cls, p, cb, cfg));
    }

    // Multipart POST of the params and file parts; the answer is parsed as UploadBean
    public static Request<?> upload(RequestQueue q, String url, Map<String, String> params, FilePart[] parts,
                                    RequestCallback cb) throws IOException {
        // The same boundary string goes into every part and into the content type, so the two
        // always agree.
        final String boundary = "----" + System.currentTimeMillis();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Every text field, the token included, becomes its own part; the file parts follow, then
        // the closing --boundary-- line.
        for (Map.Entry<String, String> e : withToken(params).entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (FilePart part : parts) {
            part.writeTo(body, boundary);
        }
        body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        String u = resolveUrl(url);
        // The callback tag is the URL as given, not the resolved one. params is null because the
        // overridden getBody never consults it, and the default config is unused by the upload
        // callback.
        return q.add(new BeanRequest(Request.Method.POST, u, u, url, UploadBean.class, null, cb, new RequestConfig()) {
            @Override
            public byte[] getBody() {
                return body.toByteArray();
            }

            @Override
            public String getBodyContentType() {
                return "multipart/form-data; boundary=" + boundary;
            }
        });
    }

    private static Map<String, String> withToken(Map<String, String> params) {
        Map<String, String> p = new HashMap<>(params);
        String token = SpUtil.getInstance().getToken();
        // The token is added only when one is stored and non-empty, so a logged-out user sends
        // none.
        if (!TextUtils.isEmpty(token)) {
            p.put("token", token);
        }
        return p;
    }

    /**
     * Volley request that carries the caller's tag, the bean class, the params, the callback and
     * the config. Volley parses on a worker thread and delivers on the main thread.
     */
    private static class BeanRequest extends Request<RequestBean> {
        private final String tag;
        private final Class<? extends RequestBean> cls;
        private final Map<String, String> params;
        private final RequestCallback cb;
        private final RequestConfig cfg;

        BeanRequest(int method, String url, String volleyTag, String tag, Class<? extends RequestBean> cls,
                    Map<String, String> params, RequestCallback cb, RequestConfig cfg) {
            // The error listener is null because deliverError is overridden to report through cb
            // instead.
            super(method, url, null);
            this.tag = tag;
            this.cls = cls;
            this.params = params;
            this.cb = cb;
            this.cfg = cfg;
            setTag(volleyTag);
            // Timeout of 10 s, 0 retries and a backoff multiplier of 1, so each request is sent
            // only once.
            setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
            setShouldCache(false); // API answers: no cache, and no queueing behind a request to the same URL
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected Response<RequestBean> parseNetworkResponse(NetworkResponse response) {
            RequestBean bean = parse(response);
            // A parse failure becomes a ParseError that keeps the response. deliverError then
            // parses it again, gets null again and ends in onFailure.
            return bean == null ? Response.<RequestBean>error(new ParseError(response)) : Response.success(bean, null);
        }

        @Override
        protected void deliverResponse(RequestBean bean) {
            if (gone())
                return;
            bean.setRequestTag(tag);
            // Success comes from errCode in the body, not from the HTTP status: an HTTP 200 answer
            // with errCode 401 goes to onError.
            if (bean.getErrCode() == 200) {
                cb.onSuccess(bean, cfg);
            } else {
                cb.onError(bean, cfg);
            }
        }

        // an error status may still carry the server's envelope; marked delivered as a response is
        @Override
        public void deliverError(VolleyError error) {
            markDelivered();
            // A timeout or lost connection has no networkResponse and goes straight to onFailure.
            // An HTTP 500 whose body parses is delivered like an answer, and so reaches onError.
            RequestBean bean = error.networkResponse == null ? null : parse(error.networkResponse);
            if (bean == null) {
                if (!gone())
                    cb.onFailure(tag, cfg);
            } else {
                deliverResponse(bean);
            }
        }

        // an answer for a screen that has gone (its views released) is dropped
        private boolean gone() {
            // An activity has gone once its fragment manager is destroyed, and a fragment once it
            // is no longer added. Other callbacks, such as the upload's anonymous one, never count
            // as gone.
            return cb instanceof FragmentActivity && ((FragmentActivity) cb).getSupportFragmentManager().isDestroyed()
                    || cb instanceof Fragment && !((Fragment) cb).isAdded();
        }

        private RequestBean parse(NetworkResponse response) {
            try {
                // The body is decoded as UTF-8 whatever the charset header says; any exception,
                // malformed JSON included, yields null.
                return GSON.fromJson(new String(response.data, "UTF-8"), cls);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
