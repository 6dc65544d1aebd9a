package imagen;

import java.util.Arrays;

/**
 * Imagen formada por una rejilla de píxeles de tipo {@link ColorRGB}. Los
 * píxeles se indican por fila y columna, en ese orden.
 *
 */
public final class ImagenRGB {

    private final int ancho;
    private final ColorRGB[][] pixeles;

    /**
     * Crea una imagen con todos sus píxeles en negro.
     * 
     * @param ancho número de columnas de la imagen.
     * @param alto número de filas de la imagen.
     */
    public ImagenRGB (int ancho, int alto) {
        this.ancho = ancho;
        pixeles = new ColorRGB[alto][ancho];
        ColorRGB negro = new ColorRGB(0, 0, 0);
        for (ColorRGB[] fila : pixeles) {
            Arrays.fill(fila, negro);
        }
    }

    /**
     * Crea una copia de la imagen indicada; cambiar una no cambia la otra.
     * 
     * @param imagen imagen a copiar. No debe ser null.
     */
    public ImagenRGB (ImagenRGB imagen) {
        ancho = imagen.ancho;
        pixeles = new ColorRGB[imagen.pixeles.length][];
        for (int fila = 0; fila < pixeles.length; fila++) {
            pixeles[fila] = imagen.pixeles[fila].clone();
        }
    }

    /**
     * @return número de columnas de la imagen.
     */
    public int getAncho () {
        return ancho;
    }

    /**
     * @return número de filas de la imagen.
     */
    public int getAlto () {
        return pixeles.length;
    }

    /**
     * @param fila fila del píxel.
     * @param columna columna del píxel.
     * @return color del píxel.
     */
    public ColorRGB getColor (int fila, int columna) {
        return pixeles[fila][columna];
    }

    /**
     * Cambia el color de un píxel.
     * 
     * @param fila fila del píxel.
     * @param columna columna del píxel.
     * @param color nuevo color del píxel.
     */
    public void setColor (int fila, int columna, ColorRGB color) {
        pixeles[fila][columna] = color;
    }
}
