/*
 * Static helpers for the profile picture: crop a bitmap to a centred square, save it to an
 * app-private file, load it back already cropped, and delete the file.
 */
package br.com.braravo.taxipde.taxista.gui.fragments.configuracao;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagemPerfil {

    /**
     * Crops the largest centred square; for 400x300 the size is 300 and the x offset is
     * 200-150=50, and for 300x500 the y offset is 250-150=100.
     */
    public static Bitmap ajustarImagem(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int xAdjust = 0;
        int yAdjust = 0;
        int size = 0;

        // A square image takes the first branch with offset 0, so its full area is kept.
        if (width >= height) {
            size = height;
            xAdjust = width / 2 - height / 2;
        } else {
            size = width;
            yAdjust = height / 2 - width / 2;
        }

        return Bitmap.createBitmap(bitmap, xAdjust, yAdjust, size, size);
    }

    /**
     * Returns true only if compressing and the first close both finish without an exception;
     * otherwise the stack trace is printed and false is returned.
     */
    public static boolean salvarMemoriaInterna(Bitmap bitmapImage, Context context) {
        FileOutputStream fos = null;
        boolean sucess = false;
        ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File profileImageFile = new File(directory, "profile.jpg");

        try {
            fos = new FileOutputStream(profileImageFile);
            // PNG is lossless, so the image is written without quality loss even though the file
            // is named profile.jpg.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            sucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return sucess;
    }

    /**
     * Returns the decoded image cropped to a centred square, or null when an IOException occurs,
     * for example when the file does not exist.
     */
    public static Bitmap carregarImagemPerfil(String path) {
        Bitmap bitmap = null;
        try {
            File arquivo = new File(path);
            FileInputStream entrada = new FileInputStream(arquivo);
            bitmap = BitmapFactory.decodeStream(entrada);
            entrada.close();
            bitmap = ajustarImagem(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the result of File.delete, which is false when the file is missing or cannot be
     * removed.
     */
    public static boolean deletarImagemPergil(String path){
        return new File(path).delete();
    }

}
