// Stand-in part of the Baidu map/location/search SDK: the place list the stand-in's location,
// search, geocoder and offline map answer from (no such class in the real SDK).
// File: system property "baidu.places" (default stubs/places, relative to the working dir), UTF-8,
// one place a line "name|address|city|lat|lng"; lines starting with # are comments. The first
// place is this machine's position.
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Places {
    // address = district + street + number, e.g. "黄浦区南京东路100号"
    private static final Pattern ADDRESS = Pattern.compile("(.*?[区县])?(.*?[路街道巷])?(.*)");

    /** Runs r on the main looper, as the SDK delivers its answers. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static List<PoiInfo> all() {
        List<PoiInfo> list = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("baidu.places", "stubs/places")), StandardCharsets.UTF_8)) {
                String[] f = line.split("\\|");
                if (line.startsWith("#") || f.length < 5) continue;
                PoiInfo p = new PoiInfo();
                p.name = f[0].trim();
                p.address = f[1].trim();
                p.city = f[2].trim();
                p.location = new LatLng(Double.parseDouble(f[3].trim()), Double.parseDouble(f[4].trim()));
                list.add(p);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("place list not readable", e);
        }
        return list;
    }

    /** This machine's position: the first place. */
    public static PoiInfo here() {
        return all().get(0);
    }

    public static List<String> cities() {
        Set<String> cities = new LinkedHashSet<>();
        for (PoiInfo p : all()) cities.add(p.city);
        return new ArrayList<>(cities);
    }

    /** Same city, ignoring a trailing 市; a null or empty city matches every city. */
    public static boolean inCity(PoiInfo p, String city) {
        return city == null || city.isEmpty() || p.city.replace("市", "").equals(city.replace("市", ""));
    }

    /** Places of the city whose name or address contains the keyword. */
    public static List<PoiInfo> find(String keyword, String city) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo p : all()) {
            if (inCity(p, city) && keyword != null && (p.name.contains(keyword) || p.address.contains(keyword))) found.add(p);
        }
        return found;
    }

    /** All places ordered by distance from pt, nearest first. */
    public static List<PoiInfo> nearest(LatLng pt) {
        List<PoiInfo> list = all();
        list.sort(Comparator.comparingDouble(p -> DistanceUtil.getDistance(pt, p.location)));
        return list;
    }

    /** The parts of an address: district, street, number. */
    public static String[] addressParts(String address) {
        Matcher m = ADDRESS.matcher(address);
        m.matches();
        return new String[] {m.group(1) == null ? "" : m.group(1), m.group(2) == null ? "" : m.group(2), m.group(3)};
    }
}
