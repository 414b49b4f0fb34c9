/*
 * Plain stand-in of the app's servers: the image host of avatars and app icons. Each picture is a
 * small PNG drawn for its path (one colour per name), so a staff avatar or app icon that the data
 * file names loads.
 */
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

final class Images {

    private Images() {
    }

    static void register(Server server) {
        for (String kind : new String[]{"avatar", "app"}) {
            server.routePrefix("/" + kind + "/", r -> {
                BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                int colour = r.path.hashCode() & 0xffffff;
                for (int x = 0; x < 48; x++) {
                    for (int y = 0; y < 48; y++) {
                        image.setRGB(x, y, colour);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return new Server.Reply(200, "image/png", png.toByteArray());
            });
        }
    }
}
