import imagen.ColorRGB;
import imagen.ImagenRGB;
import utilidades.UtilidadesImagen;

/**
 * Ejemplo de uso: lee la imagen ENTRADA, le dibuja una barra con su etiqueta
 * y un título, la guarda en SALIDA y la muestra en una ventana. Tras compilar:
 * java -cp target/classes ejemplo/Ejemplo.java ENTRADA SALIDA
 *
 */
public class Ejemplo {

    public static void main (String[] args) {
        ImagenRGB imagen = UtilidadesImagen.recuperarImagen(args[0]);
        int ancho = imagen.getAncho();
        int alto = imagen.getAlto();
        ImagenRGB resultado = UtilidadesImagen.dibujarLíneaVertical(imagen,
                ancho / 2, 75, 100, new ColorRGB(0, 255, 0), "75 %");
        resultado = UtilidadesImagen.dibujarTexto(resultado, "Ejemplo",
                ancho / 10, alto / 10 + 12, new ColorRGB(255, 255, 255));
        UtilidadesImagen.guardarImagen(args[1], resultado);
        // Cerrar la ventana termina el programa.
        UtilidadesImagen.visualizarImagen(resultado);
    }
}
