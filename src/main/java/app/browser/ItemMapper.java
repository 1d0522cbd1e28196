package app.browser;

import J8.l_2;

public final class ItemMapper implements l_2 {
    public final YoutubeParser owner;
    public final String key;

    public ItemMapper(YoutubeParser youtubeParser, String str) {
        this.owner = youtubeParser;
        this.key = str;
    }

    @Override
    public final Object i(Object obj) {
        return YoutubeParser.parseLocally(this.owner, this.key, (ItemState) obj);
    }
}
