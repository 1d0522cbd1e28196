/*
 * Plain holder for a named link with an optional icon string; it has no behavior beyond its
 * getters and setters and checks no values.
 */
package app.cast.devicelist;

public class PageLink {
    private String name;
    private String url;
    private String icon;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {

        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
