/*
 * Test helpers for looking at a screen: png draws an activity's decor view into an ARGB bitmap and
 * writes it as a PNG under target/screenshots, and tree returns an indented text dump of a view
 * hierarchy. Both read the views' current positions and sizes, so they are only useful once the
 * activity has been laid out.
 */
package com.torsavia.cast.xcast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Renders an activity's decor view (needs @GraphicsMode(NATIVE)) and prints its view tree. */
public final class Screens {
    private Screens() {}

    /**
     * Bitmap.createBitmap rejects a zero width or height, so this throws if the decor view has not
     * been laid out. The relative path is made absolute and its parent directories are created
     * before writing.
     */
    public static File png(Activity a, String name) throws IOException {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screenshots/" + name + ".png").getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A false result from compress is turned into an IOException, so a failed encode is
            // not returned as a written file.
            if (!b.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
        }
        return f;
    }

    public static String tree(View v) {
        StringBuilder sb = new StringBuilder();
        tree(v, 0, sb);
        return sb.toString();
    }

    /**
     * Writes one line per view, indented two spaces per level, with the class's simple name, the
     * id as eight hex digits when set, the quoted text of a TextView and "[left,top
     * widthxheight]". Children of a ViewGroup follow in child order one level deeper.
     */
    private static void tree(View v, int depth, StringBuilder sb) {
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) sb.append(String.format(" #%08x", v.getId()));
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(String.format(" [%d,%d %dx%d]%n", v.getLeft(), v.getTop(), v.getWidth(), v.getHeight()));
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) tree(g.getChildAt(i), depth + 1, sb);
        }
    }
}
