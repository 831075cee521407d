package com.lansabex.it.services.coachtransport_driver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lansabex.it.services.coachtransport_driver.Activity.Login_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start on this machine: the backend stand-in comes up, the launcher is created, its
 * visible texts are printed and its screen is written to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        Login_Activity launcher = Robolectric.buildActivity(Login_Activity.class).setup().visible().get();
        View screen = launcher.getWindow().getDecorView();
        System.out.println("Login_Activity shows: " + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
