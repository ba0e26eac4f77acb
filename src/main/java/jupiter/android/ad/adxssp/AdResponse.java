package jupiter.android.ad.adxssp;

import android.net.Uri;

import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import jupiter.android.ad.open.Openable;
import jupiter.android.concurrency.AndroidDispatcher;
import jupiter.android.json.EasyJSONArray;
import jupiter.android.json.EasyJSONObject;
import jupiter.jvm.network.http.HTTPResponse;
import jupiter.jvm.text.StringUtils;

import org.json.JSONException;

public class AdResponse {
    public final String id;
    public final String monitorUA;
    public final List<Ad> adList = new LinkedList<>();

    public static final String EVENT_DEEP_LINK = "deepLink";
    public static final String EVENT_DEEP_LINK_START = "deepLinkStart";
    public static final String EVENT_DEEP_LINK_SUCCESS = "deepLinkSuccess";

    private AdResponse(EasyJSONObject json, boolean ignoreDeepLink) throws JSONException {
        this.id = json.getNonEmptyString("id");
        this.monitorUA = json.getNonEmptyString("monitorUa");

        EasyJSONArray adListJSONArray = json.getJSONArray("adList");
        for (int i = 0; i < adListJSONArray.length(); ++i) {
            try {
                this.adList.add(new Ad(adListJSONArray.getJSONObject(i), ignoreDeepLink));
            } catch (Throwable ignore) {
            }
        }
    }


    public static abstract class MonitorURL {
        public final URL url;

        MonitorURL(EasyJSONObject jsonObject) throws JSONException {
            this.url = jsonObject.getURL("url");
        }
    }

    static void handleResponse(final ADXSSPClient.Request request, final HTTPResponse httpResponse, final AndroidDispatcher responseDispatcher, final ADXSSPClient.Callback callback) {
        try {
            if (StringUtils.isNullOrEmpty(httpResponse.responseBody.string())) {
                throw new EmptyContentError();
            }

            EasyJSONObject json = EasyJSONObject.parse(httpResponse.responseBody.string());

            int responseCode = json.getInt("code");
            if (responseCode != 2000) {
                throw new CodeError(responseCode, json.optString("msg", ""));
            }

            final AdResponse adResponse = new AdResponse(json, request.ignoreDeepLink);
            if (responseDispatcher.isCurrent()) {
                callback.onSuccess(request, adResponse);
            } else {
                responseDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(request, adResponse);
                    }
                });
            }
        } catch (final Throwable tr) {
            onFail(request, responseDispatcher, callback, tr);
        }
    }

    static void onFail(final ADXSSPClient.Request request, final AndroidDispatcher responseDispatcher, final ADXSSPClient.Callback callback, final Throwable tr) {
        if (responseDispatcher.isCurrent()) {
            callback.onFail(request, tr);
        } else {
            responseDispatcher.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(request, tr);
                }
            });
        }
    }

    public static class Ad implements Openable.DeepLink {
        public final String adId;
        public final URL link;
        public final Uri deepLink;
        public final List<ViewMonitor> viewMonitors = new LinkedList<>();
        public final List<ClickMonitor> clickMonitors = new LinkedList<>();
        public final List<EventMonitor> eventMonitors = new LinkedList<>();


        Ad(EasyJSONObject jsonObject, boolean ignoreDeepLink) throws JSONException {
            this.adId = jsonObject.getNonEmptyString("adId");

            if (ignoreDeepLink) {
                this.deepLink = null;
            } else {
                String link = jsonObject.optString("deepLink", null);
                if (StringUtils.isNullOrEmpty(link)) {
                    this.deepLink = null;
                } else {
                    this.deepLink = Uri.parse(link);
                }
            }

            Set<String> knownEventType = new TreeSet<>();
            if (this.deepLink != null) {
                knownEventType.add(EVENT_DEEP_LINK);
                knownEventType.add(EVENT_DEEP_LINK_START);
                knownEventType.add(EVENT_DEEP_LINK_SUCCESS);
            }

            if (jsonObject.has("link")) {
                this.link = jsonObject.getURL("link");
            } else {
                this.link = null;
            }

            EasyJSONObject monitorJSONObject = jsonObject.getJSONObject("monitor");

            EasyJSONArray viewMonitorJSONArray = monitorJSONObject.getJSONArray("view");
            for (int i = 0; i < viewMonitorJSONArray.length(); ++i) {
                this.viewMonitors.add(new ViewMonitor(viewMonitorJSONArray.getJSONObject(i)));
            }
            Collections.sort(this.viewMonitors, new Comparator<ViewMonitor>() {
                @Override
                public int compare(ViewMonitor o1, ViewMonitor o2) {
                    return o1.point - o2.point;
                }
            });

            EasyJSONArray clickMonitorJSONArray = monitorJSONObject.getJSONArray("click");
            for (int i = 0; i < clickMonitorJSONArray.length(); ++i) {
                this.clickMonitors.add(new ClickMonitor(clickMonitorJSONArray.getJSONObject(i)));
            }

            EasyJSONArray eventMonitorJSONArray = monitorJSONObject.getJSONArray("event");
            for (int i = 0; i < eventMonitorJSONArray.length(); ++i) {
                EasyJSONObject monitor = eventMonitorJSONArray.getJSONObject(i);
                if (knownEventType.contains(EventMonitor.getType(monitor))) {
                    this.eventMonitors.add(new EventMonitor(monitor));
                }
            }
        }

        @Override
        public URL getBrowserLink() {
            return this.link;
        }

        @Override
        public Uri getDeepLinkUri() {
            return this.deepLink;
        }

        @Override
        public boolean openInnerWeb() {
            return false;
        }
    }

    public static class ViewMonitor extends MonitorURL {
        public final int point;

        ViewMonitor(EasyJSONObject jsonObject) throws JSONException {
            super(jsonObject);
            this.point = jsonObject.getInt("point");
        }

        @Override
        public String toString() {
            return "ViewMonitor{" +
                    "url=" + url +
                    ", point=" + point +
                    '}';
        }
    }

    public static class ClickMonitor extends MonitorURL {
        ClickMonitor(EasyJSONObject jsonObject) throws JSONException {
            super(jsonObject);
        }

        @Override
        public String toString() {
            return "ClickMonitor{" +
                    "url=" + url +
                    '}';
        }
    }

    public static class EventMonitor extends MonitorURL {
        public final String type;

        EventMonitor(EasyJSONObject jsonObject) throws JSONException {
            super(jsonObject);
            this.type = getType(jsonObject);
        }

        static String getType(EasyJSONObject jsonObject) throws JSONException {
            return jsonObject.getNonEmptyString("type");
        }

        @Override
        public String toString() {
            return "EventMonitor{" +
                    "url=" + url +
                    ", type='" + type + '\'' +
                    '}';
        }
    }

    public static class EmptyContentError extends Exception {
    }

    public static class CodeError extends Exception {
        public final int code;

        CodeError(int code, String msg) {
            super(StringUtils.format("code: %d, message: %s", code, StringUtils.getNonNullString(msg)));
            this.code = code;
        }
    }

}
