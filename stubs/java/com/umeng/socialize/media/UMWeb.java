// Stand-in for the Umeng share SDK (com.umeng.socialize.media): a web link to share.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The share goes out as text, so the thumbnail is not kept. */
    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The text that goes out: title, description and link, one a line (empty ones left out). */
    public String toText() {
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{title, description, url}) {
            if (s != null && !s.isEmpty()) {
                sb.append(sb.length() > 0 ? "\n" : "").append(s);
            }
        }
        return sb.toString();
    }

    public String getTitle() {
        return title;
    }
}
