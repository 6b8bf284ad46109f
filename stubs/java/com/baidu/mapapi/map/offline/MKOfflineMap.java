// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.offline.MKOfflineMap): offline map downloads. The stand-in has
// no map server: its catalogue holds the cities a test adds with addCity, and a started city "downloads" one at a
// time in 10% steps every 200 ms on the main thread (no map data is written), telling the listener
// TYPE_DOWNLOAD_UPDATE with the city id at each step. Download states last for the process.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
    public static final int TYPE_DOWNLOAD_UPDATE = 0;
    public static final int TYPE_VER_UPDATE = 4;
    public static final int TYPE_NEW_OFFLINE = 6;
    private static final int STEP_MILLIS = 200, STEP_PERCENT = 10;

    private static final ArrayList<MKOLSearchRecord> catalogue = new ArrayList<MKOLSearchRecord>();
    private static final Map<Integer, MKOLUpdateElement> downloads = new LinkedHashMap<Integer, MKOLUpdateElement>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private MKOfflineMapListener listener;

    /** Adds a city to the catalogue (tests). */
    public static synchronized void addCity(int cityID, String cityName, long dataSize) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = cityID;
        r.cityName = cityName;
        r.dataSize = dataSize;
        catalogue.add(r);
    }

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        return new ArrayList<MKOLSearchRecord>(catalogue);
    }

    /** The catalogue cities whose name contains the text. */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<MKOLSearchRecord>();
        for (MKOLSearchRecord r : catalogue) {
            if (r.cityName.contains(name)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The cities downloaded or downloading, or null when there are none. */
    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return downloads.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(downloads.values());
    }

    public boolean start(int cityID) {
        MKOLUpdateElement e = downloads.get(cityID);
        if (e == null) {
            MKOLSearchRecord r = find(cityID);
            if (r == null) {
                return false;
            }
            e = new MKOLUpdateElement();
            e.cityID = cityID;
            e.cityName = r.cityName;
            downloads.put(cityID, e);
        } else if (e.status == MKOLUpdateElement.FINISHED) {
            return false;
        }
        e.status = MKOLUpdateElement.WAITING;
        schedule();
        return true;
    }

    public boolean pause(int cityID) {
        MKOLUpdateElement e = downloads.get(cityID);
        if (e == null || (e.status != MKOLUpdateElement.DOWNLOADING && e.status != MKOLUpdateElement.WAITING)) {
            return false;
        }
        e.status = MKOLUpdateElement.SUSPENDED;
        return true;
    }

    /** Downloads a city again when a newer version exists. */
    public boolean update(int cityID) {
        MKOLUpdateElement e = downloads.get(cityID);
        if (e == null || !e.update) {
            return false;
        }
        e.update = false;
        e.ratio = 0;
        e.status = MKOLUpdateElement.WAITING;
        schedule();
        return true;
    }

    public boolean remove(int cityID) {
        return downloads.remove(cityID) != null;
    }

    public void destroy() {
        handler.removeCallbacks(step);
        listener = null;
    }

    private static MKOLSearchRecord find(int cityID) {
        for (MKOLSearchRecord r : catalogue) {
            if (r.cityID == cityID) {
                return r;
            }
        }
        return null;
    }

    private void schedule() {
        handler.removeCallbacks(step);
        handler.postDelayed(step, STEP_MILLIS);
    }

    /** Moves the downloading city (else the first waiting one) on by one step. */
    private void step() {
        MKOLUpdateElement current = null;
        for (MKOLUpdateElement e : downloads.values()) {
            if (e.status == MKOLUpdateElement.DOWNLOADING) {
                current = e;
                break;
            }
            if (current == null && e.status == MKOLUpdateElement.WAITING) {
                current = e;
            }
        }
        if (current == null) {
            return;
        }
        current.ratio = Math.min(100, current.ratio + STEP_PERCENT);
        current.status = current.ratio == 100 ? MKOLUpdateElement.FINISHED : MKOLUpdateElement.DOWNLOADING;
        if (listener != null) {
            listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, current.cityID);
        }
        handler.postDelayed(step, STEP_MILLIS);
    }
}
