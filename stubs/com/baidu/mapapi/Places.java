// Stand-in data for the Baidu map SDK's searches: places.txt, one "name|address|city|lat|lng" a line.
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Places {
    private static List<PoiInfo> all;

    public static synchronized List<PoiInfo> all() {
        if (all == null) {
            all = new ArrayList<>();
            Scanner in = new Scanner(Places.class.getResourceAsStream("places.txt"), "UTF-8");
            while (in.hasNextLine()) {
                String line = in.nextLine();
                if (line.startsWith("#")) continue;
                String[] f = line.split("\\|");
                PoiInfo p = new PoiInfo();
                p.name = f[0];
                p.address = f[1];
                p.city = f[2];
                p.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
                all.add(p);
            }
        }
        return all;
    }
}
