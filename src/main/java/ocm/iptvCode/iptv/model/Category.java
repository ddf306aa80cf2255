/*
 * Holds one category's id, title, image and channels. The channel list starts empty, so a category
 * without channels still has a list.
 */
package ocm.iptvCode.iptv.model;

import java.util.ArrayList;

/**
 * A live or VOD category with its channels.
 */
public class Category {
    public String id;
    public String title;
    public String image;
    public ArrayList<Channel> pChannels = new ArrayList<Channel>();
}
