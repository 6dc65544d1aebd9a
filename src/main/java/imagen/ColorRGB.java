package imagen;

/**
 * Color de un píxel, con sus componentes rojo, verde y azul (de 0 a 255).
 *
 */
public final class ColorRGB {

    /**
     * Color rojo puro.
     */
    public static final ColorRGB RED = new ColorRGB(255, 0, 0);

    private final int rojo;
    private final int verde;
    private final int azul;

    /**
     * Crea un color a partir de sus tres componentes.
     * 
     * @param rojo componente roja, de 0 a 255.
     * @param verde componente verde, de 0 a 255.
     * @param azul componente azul, de 0 a 255.
     */
    public ColorRGB (int rojo, int verde, int azul) {
        this.rojo = rojo;
        this.verde = verde;
        this.azul = azul;
    }

    /**
     * @return componente roja del color.
     */
    public int getRed () {
        return rojo;
    }

    /**
     * @return componente verde del color.
     */
    public int getGreen () {
        return verde;
    }

    /**
     * @return componente azul del color.
     */
    public int getBlue () {
        return azul;
    }
}
