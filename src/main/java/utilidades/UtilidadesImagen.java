package utilidades;

import imagen.ColorRGB;
import imagen.ImagenRGB;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Utilidades de lectura/escritura de ficheros de imagen. 
 *
 */
public final class UtilidadesImagen {
    
    /**
     * Only static methods; no instances.
     */
    private UtilidadesImagen() {
    }

    /**
     * Devuelve la imagen almacenada en el fichero indicado.
     * 
     * @param filename nombre de fichero de imagen. Puede estar en disco, que
     * es lo habitual, en el classpath o en Internet.
     * @return imagen correspondiente al fichero.
     */
    public static ImagenRGB recuperarImagen (String filename) {
        BufferedImage bufferedImage;
        try {
            // The name is tried first as a disk file, then as a classpath resource, and only then
            // as a URL.
            File file = new File(filename);
            if (file.exists()) {
                bufferedImage = ImageIO.read(file);
            } else {
                URL url = UtilidadesImagen.class.getResource(filename);
                if (url == null) {
                    url = new URL(filename);
                }
                bufferedImage = ImageIO.read(url);
            }
            // ImageIO.read returns null when no installed reader recognises the data.
            if (bufferedImage == null) {
                throw new IllegalArgumentException("No se pudo leer el fichero "
                        + "de imagen: " + filename);
            }
        } catch (Exception e) {
            // Every failure, including the one above, reaches the caller wrapped in an unchecked
            // RuntimeException.
            throw new RuntimeException(e);
        }
        
        return toImagenRGB(bufferedImage);
    }
    
    /**
     * Guarda en un fichero en el disco, en formato imagen, la imagen 
     * que se pasa como parámetro.
     * 
     * @param filename nombre del fichero donde guardar la imagen en disco.
     * @param bmp imagen a guardar. No debe ser null.
     */
    public static void guardarImagen (String filename, ImagenRGB bmp) {        
        String type = "png";
        // Without a matching suffix the file is written as PNG, whatever its name.
        Matcher matcher = suffix.matcher(filename);
        if (matcher.matches()) {
            type = matcher.group(1);
        }
        
        try {
            ImageIO.write(toBufferedImage(bmp), type, new File(filename));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
             
    }

    /**
     * Visualiza (dibuja) la imagen en una ventana.
     * @param imagen Imagen a visualizar. No debe ser null.
     */
    public static void visualizarImagen (ImagenRGB imagen) {
        BufferedImage bufferedImage = toBufferedImage(imagen);
        JFrame frame = new JFrame();
        ImageIcon icon = new ImageIcon(bufferedImage);
        frame.add(new JLabel(icon));
        // Closing this window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.pack();
        frame.setVisible(true);
    }
    
    /**
     * Devuelve una nueva imagen, igual a la que se pasa como argumento
     * (<code>imagen1</code>), con el texto <code>texto</code>
     * dibujado a partir de la posicion (<code>x1, y1</code>).
     * 
     * @param imagen1 Imagen a la que se aplicará el texto. Si es null, se
     * devuelve null.
     * @param texto Texto a dibujar sobre la imagen.
     * @param x1 Posición horizontal desde la que se dibuja el texto (izquierda).
     * @param y1 Posición vertical desde la que se dibuja el texto (línea base).
     * @param color Color del texto.
     * @return Nueva imagen obtenida a partir de la imagen original más el
     * texto añadido.
     */
    public static ImagenRGB dibujarTexto (ImagenRGB imagen1, 
            String texto, int x1, int y1, ColorRGB color) {
    
        ImagenRGB bmp = null;
        if (imagen1 != null) {
            // Text is drawn on a converted copy, so imagen1 is left unchanged.
            BufferedImage bufferedImage = toBufferedImage(imagen1);
            Graphics2D graphics = bufferedImage.createGraphics();
            graphics.setColor(new Color(color.getRed(), 
                color.getGreen(), color.getBlue()));
            graphics.drawString(texto, x1, y1);
            graphics.dispose();
            bmp = toImagenRGB(bufferedImage);
        }
        return bmp;
    }
     
    /**
     * Dibuja sobre <code>imagen1</code> una línea vertical en la posición 
     * <code>x</code> de la imagen, con un tamaño proporcional a la cantidad
     * <code>altura</code> sobre el valor máximo posible
     * (<code>máximoValorPosible</code>), y devuelve una copia de la imagen
     * resultante.
     * 
     * Si se proporciona una cadena <code>etiqueta</code> distinta de null, se
     * incluirá en la copia una etiqueta para indicar el valor dibujado.
     * 
     * @param imagen1 Imagen donde dibujar la línea.
     * @param x Coordenada horizontal donde debe dibujarse la línea.
     * @param altura Valor/altura de la línea.
     * @param máximoValorPosible Valor máximo posible.
     * @param color Color de la línea.
     * @param etiqueta Etiqueta para indicar el valor dibujado.
     * Si no se quiere etiqueta, proporcionar null.
     * @return Devuelve la imagen con la línea vertical.
     */
    public static ImagenRGB dibujarLíneaVertical (
            ImagenRGB imagen1, int x, 
            double altura, double máximoValorPosible, 
            ColorRGB color, String etiqueta) {
        
        if (x < 0 || x >= imagen1.getAncho()
                || altura < 0 || máximoValorPosible < 0) {
            throw new IllegalArgumentException("Algún valor (o valores) "
                    + "de argumentos de entrada es incorrecto.");
        }
        ImagenRGB bmp = null;
        if (imagen1 != null) {
            // The bar's top row is counted up from the bottom. For example, with alto 101, altura
            // 50 and máximoValorPosible 100, y = 100 - 50 = 50, so rows 50 to 100 are painted; when
            // altura equals the maximum, y = 0 and the bar fills the full height.
            int y = imagen1.getAlto() - 1
                    - (int) ((imagen1.getAlto() - 1) * altura / máximoValorPosible);
            for (int i = y; i < imagen1.getAlto(); ++i) {
                imagen1.setColor(i, x, color);
            }
            
            // The bar is painted on imagen1 itself, and bmp is a copy taken afterwards, so both
            // hold the bar.
            bmp = new ImagenRGB(imagen1);
                   
            // For indicating value  
            if (etiqueta != null) {
                int xDisplacement = 10;
                int yDisplacement = 10;
                // A bar whose top is in the lower half gets its label 10 pixels above that top,
                // otherwise 10 pixels below it, so the text stays near the bar's end.
                int yPosition = (y > imagen1.getAlto() / 2) ? (y - yDisplacement)
                        : (y + yDisplacement);
                bmp = dibujarTexto (bmp, etiqueta, 
                        x + xDisplacement, yPosition, ColorRGB.RED);
            }
        }
                
        return bmp;
    }
    
    private static ImagenRGB toImagenRGB(BufferedImage bufferedImage) {
        
        int w = bufferedImage.getWidth();
        int h = bufferedImage.getHeight();
        ImagenRGB bmp = new ImagenRGB(w, h);

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int pixel = bufferedImage.getRGB(x, y);
                // getRGB returns packed ARGB; the masks drop alpha. For example, 0xFF336699 gives
                // 0x33, 0x66 and 0x99.
                ColorRGB color = new ColorRGB((pixel & 0x00FF0000) >> 16, 
                        (pixel & 0x0000FF00) >> 8, (pixel & 0x000000FF));
                // Both conversions pass coordinates to ImagenRGB in the same (y, x) order, so a
                // round trip keeps every pixel in place.
                bmp.setColor(y, x, color);
            }
        }
        
        return bmp;
    }

    private static BufferedImage toBufferedImage(ImagenRGB bmp) {
        int w = bmp.getAncho();
        int h = bmp.getAlto();

        // TYPE_INT_RGB has no alpha, so the packed value holds only the three 8-bit channels.
        BufferedImage bufferedImage = new BufferedImage(w, h,
                BufferedImage.TYPE_INT_RGB);

        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                ColorRGB color = bmp.getColor(y, x);
                bufferedImage.setRGB(x, y, 
                        (color.getRed() << 16)| (color.getGreen() << 8)
                            | color.getBlue());
            }
        }
        
        return bufferedImage;
    }
    
    /**
     * Takes 3 or 4 word characters after the last dot of the whole name, for example "jpeg" from
     * "foto.jpeg".
     */
    private static Pattern suffix = Pattern.compile(".*\\.(\\w{3,4})");
}
