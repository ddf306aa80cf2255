/*
 * Carries the id, title, image and stream URL of one channel or title.
 */
package ocm.iptvCode.iptv.model;

/**
 * A live channel or a VOD title as the activation answer lists it; url is the stream.
 */
public class Channel {
    public String id;
    public String title;
    public String image;
    public String url;
}
