/*
 * Groups the label, icon resource and button view id that describe one home-screen tab.
 */
package ocm.iptvCode.iptv.model;

/**
 * One tab of the home screen: its label, icon resource and the view id of its button.
 */
public class TabbarModel {
    public String title;
    public int icon;
    public int id;

    public TabbarModel(String title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }
}
