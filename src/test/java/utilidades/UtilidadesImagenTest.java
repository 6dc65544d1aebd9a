/*
 * Tests UtilidadesImagen through its public calls: reading an image from a file path, a classpath
 * resource or a URI; saving with the format picked by the name's suffix; showing it in a window;
 * and drawing text or a vertical bar. The helpers build a 3×2 image from PIXELES and compare
 * pixels as packed 0xRRGGBB integers, so one expected table serves both images read from disk and
 * images built in memory. Files are written only inside the JUnit temporary folder.
 */
package utilidades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import imagen.ColorRGB;
import imagen.ImagenRGB;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilidadesImagenTest {

    /**
     * Píxeles de prueba.png, fila a fila: 3 de ancho, 2 de alto, todos distintos.
     */
    private static final int[][] PIXELES = {
        {0xFF0000, 0x00FF00, 0x0000FF},
        {0x102030, 0x405060, 0x708090}};

    private static final ColorRGB VERDE = new ColorRGB(0, 255, 0);

    /**
     * JUnit fills this with a new empty directory for each test and deletes it afterwards, so the
     * saved files never collide between tests.
     */
    @TempDir
    Path carpeta;

    /**
     * Packs the three components into one int, for example (0x10, 0x20, 0x30) becomes 0x102030;
     * this holds only while each component stays within 0 to 255, otherwise the shifted fields
     * overlap.
     */
    private static int rgb (ImagenRGB imagen, int fila, int columna) {
        ColorRGB color = imagen.getColor(fila, columna);
        return color.getRed() << 16 | color.getGreen() << 8 | color.getBlue();
    }

    /**
     * Checks the size first, so a wrongly sized image fails before any pixel access can throw.
     */
    private static void comprobarPixeles (ImagenRGB imagen) {
        assertEquals(3, imagen.getAncho());
        assertEquals(2, imagen.getAlto());
        for (int fila = 0; fila < 2; fila++) {
            for (int columna = 0; columna < 3; columna++) {
                assertEquals(PIXELES[fila][columna], rgb(imagen, fila, columna));
            }
        }
    }

    private static ImagenRGB imagenDePrueba () {
        ImagenRGB imagen = new ImagenRGB(3, 2);
        for (int fila = 0; fila < 2; fila++) {
            for (int columna = 0; columna < 3; columna++) {
                // Reverses rgb: for 0x405060, p >> 16 gives 0x40 with no mask because the table
                // values use only 24 bits, then the masks give 0x50 and 0x60.
                int p = PIXELES[fila][columna];
                imagen.setColor(fila, columna,
                        new ColorRGB(p >> 16, p >> 8 & 0xFF, p & 0xFF));
            }
        }
        return imagen;
    }

    /**
     * Cuenta los píxeles de color rgb en las columnas desde desdeColumna.
     */
    private static int contar (ImagenRGB imagen, int rgb, int desdeColumna) {
        // Scanning from desdeColumna lets a caller count only what lies to the right of a given
        // column.
        int n = 0;
        for (int fila = 0; fila < imagen.getAlto(); fila++) {
            for (int columna = desdeColumna; columna < imagen.getAncho(); columna++) {
                n += rgb(imagen, fila, columna) == rgb ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void recuperarImagenLeeFicheroRecursoYUrl () throws IOException {
        Path fichero = carpeta.resolve("copia.png");
        // Copying the bundled resource to a real file lets the same pixels be read by path, by
        // resource name and by file URI.
        try (InputStream entrada = getClass().getResourceAsStream("/prueba.png")) {
            Files.copy(entrada, fichero);
        }
        comprobarPixeles(UtilidadesImagen.recuperarImagen(fichero.toString()));
        comprobarPixeles(UtilidadesImagen.recuperarImagen("/prueba.png"));
        comprobarPixeles(UtilidadesImagen.recuperarImagen(fichero.toUri().toString()));

        // The file has a .png name but text content; it and the missing file must both end in a
        // RuntimeException.
        Path texto = Files.writeString(carpeta.resolve("texto.png"), "no es imagen");
        for (String nombre : new String[] {"no-existe.png", texto.toString()}) {
            assertThrows(RuntimeException.class,
                    () -> UtilidadesImagen.recuperarImagen(nombre));
        }
    }

    @Test
    void guardarImagenEligeFormatoPorSufijo () throws IOException {
        // Each case pairs a name with text expected in the first four bytes: BMP files begin with
        // "BM" and the PNG signature holds "PNG" in bytes 1 to 3; a name with no suffix is
        // expected to come out as PNG.
        String[][] casos = {{"a.bmp", "BM"}, {"a.png", "PNG"}, {"sin_sufijo", "PNG"}};
        for (String[] caso : casos) {
            Path fichero = carpeta.resolve(caso[0]);
            UtilidadesImagen.guardarImagen(fichero.toString(), imagenDePrueba());
            // ISO-8859-1 maps each byte to exactly one char, so the four bytes become four
            // characters.
            String cabecera = new String(Files.readAllBytes(fichero), 0, 4, "ISO-8859-1");
            assertTrue(cabecera.contains(caso[1]), caso[0]);
            // Leída de nuevo, cada píxel sigue en su fila y columna.
            comprobarPixeles(UtilidadesImagen.recuperarImagen(fichero.toString()));
        }
    }

    @Test
    void visualizarImagenMuestraVentana () {
        UtilidadesImagen.visualizarImagen(imagenDePrueba());
        // Takes the first visible frame as the one just opened, so this relies on no other visible
        // window existing.
        JFrame frame = (JFrame) Arrays.stream(Frame.getFrames())
                .filter(Frame::isVisible).findFirst().orElseThrow();
        try {
            assertFalse(frame.isResizable());
            ImageIcon icono = (ImageIcon) ((JLabel) frame.getContentPane()
                    .getComponent(0)).getIcon();
            assertEquals(3, icono.getIconWidth());
            assertEquals(2, icono.getIconHeight());
            BufferedImage mostrada = (BufferedImage) icono.getImage();
            // getRGB takes the column before the row, so (2, 1) is row 1, column 2, expected
            // 0x708090; the mask drops the alpha byte.
            assertEquals(PIXELES[1][2], mostrada.getRGB(2, 1) & 0xFFFFFF);
        } finally {
            frame.dispose();
        }
    }

    @Test
    void dibujarTextoDevuelveCopiaConTexto () {
        ImagenRGB imagen = new ImagenRGB(40, 20);
        ImagenRGB resultado = UtilidadesImagen.dibujarTexto(imagen, "Hola", 2, 15, VERDE);
        assertTrue(contar(resultado, 0x00FF00, 0) > 0);
        // All 40 × 20 = 800 pixels of the input must still be black, showing the text went onto a
        // copy.
        assertEquals(40 * 20, contar(imagen, 0, 0));
        assertNull(UtilidadesImagen.dibujarTexto(null, "Hola", 2, 15, VERDE));
    }

    @Test
    void dibujarLíneaVerticalPintaLaColumna () {
        ImagenRGB imagen = new ImagenRGB(60, 21);
        ImagenRGB resultado = UtilidadesImagen.dibujarLíneaVertical(
                imagen, 45, 50, 100, VERDE, null);
        // Both the input and the returned image are expected to carry the bar.
        for (ImagenRGB conBarra : new ImagenRGB[] {imagen, resultado}) {
            for (int fila = 0; fila < 21; fila++) {
                for (int columna = 0; columna < 60; columna++) {
                    // At 50 of 100 on a 21‑row image, the bar is expected in column 45 on rows 10
                    // to 20, the bottom part.
                    boolean barra = columna == 45 && fila >= 10;
                    assertEquals(barra ? 0x00FF00 : 0, rgb(conBarra, fila, columna));
                }
            }
        }

        ImagenRGB etiquetada = UtilidadesImagen.dibujarLíneaVertical(
                new ImagenRGB(60, 21), 20, 50, 100, VERDE, "50");
        // Red pixels from column 21 onwards are expected to come from the label beside the bar at
        // column 20.
        assertTrue(contar(etiquetada, 0xFF0000, 21) > 0);
    }

    @Test
    void dibujarLíneaVerticalRechazaArgumentosIncorrectos () {
        ImagenRGB imagen = new ImagenRGB(60, 21);
        // Columns -1 and 60 fall outside a 60‑wide image, whose columns run 0 to 59, and a
        // negative value is rejected too.
        assertThrows(IllegalArgumentException.class, () -> UtilidadesImagen
                .dibujarLíneaVertical(imagen, -1, 50, 100, VERDE, null));
        assertThrows(IllegalArgumentException.class, () -> UtilidadesImagen
                .dibujarLíneaVertical(imagen, 60, 50, 100, VERDE, null));
        assertThrows(IllegalArgumentException.class, () -> UtilidadesImagen
                .dibujarLíneaVertical(imagen, 45, -1, 100, VERDE, null));
    }
}
