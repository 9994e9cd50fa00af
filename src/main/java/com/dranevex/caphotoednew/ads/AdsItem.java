/*
 * Holds a parsed ad list: a status string plus apps, each with name, link and icon.
 */
package com.dranevex.caphotoednew.ads;

import java.util.ArrayList;

public class AdsItem {

    public String status;

    public ArrayList<Content> content = new ArrayList<>();

    public class Content {
        public String app_name;
        public String app_link;
        public String app_icon;
    }

}
