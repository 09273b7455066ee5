/*
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (GLES2 API): a region takes the
 * width and height of the PNG read from the assets under the base path.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
        // A PNG starts with an 8-byte signature and the IHDR chunk: length, type, width, height.
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            final DataInputStream data = new DataInputStream(in);
            data.skipBytes(16);
            final int width = data.readInt();
            final int height = data.readInt();
            return new TextureRegion(width, height);
        } catch (final IOException e) {
            throw new IllegalArgumentException("Failed loading texture " + sAssetBasePath + pAssetPath, e);
        }
    }
}
