/*
 * Unit tests for the Matriz class, run on the system A x = b with A = [[4,1,0],[1,3,1],[0,1,2]]
 * and b = [1,2,3]. A() and b() build fresh copies on every call, so a test can compare an argument
 * against a new A() to show a method left it unchanged. assertIgual compares shapes first and then
 * each entry, and assertResuelve multiplies back to check a solution. salida captures what a call
 * prints, so error paths are checked by their message and by their null or zero result.
 */
package operaciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * One test a job of the matrix library, on the worked system A x = b with x = [2/9, 1/9, 13/9].
 */
public class MatrizTest {

    /**
     * Tolerance for results of floating-point elimination; steps that only parse, add or scale use
     * tolerance 0 because their results are exact.
     */
    static final double TOL = 1e-9;

    /**
     * Tridiagonal and symmetric with determinant 4*(3*2-1*1) - 1*(1*2-1*0) = 18, as the
     * determinante test expects.
     */
    static Matriz A() {
        return new Matriz(new double[][]{{4, 1, 0}, {1, 3, 1}, {0, 1, 2}});
    }

    static Matriz b() {
        // A one-dimensional array becomes a 3x1 column, which is the shape assertResuelve expects.
        return new Matriz(new double[]{1, 2, 3});
    }

    static void assertIgual(double[][] esperado, Matriz m, double tol) {
        // Rows and columns are checked before any entry is read, and esperado[0] requires at least
        // one expected row.
        assertEquals(esperado.length, m.nren);
        assertEquals(esperado[0].length, m.ncol);
        for (int i = 0; i < m.nren; i++) {
            for (int j = 0; j < m.ncol; j++) {
                assertEquals(esperado[i][j], m.obten(i, j), tol);
            }
        }
    }

    // A x equals the worked b
    static void assertResuelve(Matriz A, Matriz x) {
        // For x = [2/9, 1/9, 13/9] the first row gives 4*2/9 + 1/9 = 1.
        assertIgual(new double[][]{{1}, {2}, {3}}, A.por(x), TOL);
    }

    /**
     * Restoring System.out in finally keeps later tests printing normally even if r throws;
     * lambdas return values through one-element arrays because they cannot assign locals.
     */
    static String salida(Runnable r) {
        PrintStream antes = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            r.run();
        } finally {
            System.setOut(antes);
        }
        return buffer.toString();
    }

    @Test
    public void leeMatrizDeArchivo() throws Exception {
        File archivo = File.createTempFile("matriz", ".txt");
        archivo.deleteOnExit();
        // The blank line, the leading spaces and the tab show that the reader splits on any
        // whitespace and skips empty lines.
        Files.writeString(archivo.toPath(), "1 2.5 3\n\n  -4 5\t6 \n");
        assertIgual(new double[][]{{1, 2.5, 3}, {-4, 5, 6}}, new Matriz(archivo.getPath()), 0);
    }

    @Test
    public void imprimeRedondeadoYVacia() {
        // 3.14159265 is rounded to 3.1416 and 2 prints as 2.0, each right-aligned in seven
        // characters.
        String texto = salida(() -> new Matriz(1, 2, new double[]{3.14159265, 2}).imprime());
        assertEquals(" 3.1416 \t    2.0 \t " + System.lineSeparator(), texto);
        assertEquals("No tiene informacion la matriz" + System.lineSeparator(),
                salida(() -> new Matriz().imprime()));
    }

    @Test
    public void aritmeticaElementoAElemento() {
        // Values fill the matrix row by row, so {1,2,3,4} becomes [[1,2],[3,4]].
        Matriz a = new Matriz(2, 2, new double[]{1, 2, 3, 4});
        Matriz c = new Matriz(2, 2, 1.0);
        assertIgual(new double[][]{{2, 3}, {4, 5}}, a.mas(c), 0);
        assertIgual(new double[][]{{0, 1}, {2, 3}}, a.menos(c), 0);
        assertIgual(new double[][]{{3, 4}, {5, 6}}, a.mas(2), 0);
        assertIgual(new double[][]{{-1, 0}, {1, 2}}, a.menos(2), 0);
        assertIgual(new double[][]{{3, 6}, {9, 12}}, a.por(3), 0);
        // pow works per element, giving [[1,4],[9,16]] rather than the matrix square
        // [[7,10],[15,22]].
        assertIgual(new double[][]{{1, 4}, {9, 16}}, a.pow(2), 0);
        // A size mismatch returns null instead of throwing.
        assertNull(a.mas(new Matriz(2, 1)));
        assertNull(a.menos(new Matriz(1, 2)));
    }

    @Test
    public void productoDeMatrices() {
        Matriz a = new Matriz(2, 3, new double[]{1, 2, 3, 4, 5, 6});
        // [1,2,3]·[1,2,3] = 14 and [4,5,6]·[1,2,3] = 32.
        assertIgual(new double[][]{{14}, {32}}, a.por(new Matriz(new double[]{1, 2, 3})), 0);
        Matriz[] resul = new Matriz[1];
        // A 2x3 times a 2x3 fails because 3 columns do not match 2 rows, so a message is printed
        // and null is returned.
        assertEquals("Matrices con diferente tamano" + System.lineSeparator(),
                salida(() -> resul[0] = a.por(a)));
        assertNull(resul[0]);
    }

    @Test
    public void transpuesta() {
        Matriz a = new Matriz(2, 3, new double[]{1, 2, 3, 4, 5, 6});
        assertIgual(new double[][]{{1, 4}, {2, 5}, {3, 6}}, a.T(), 0);
    }

    @Test
    public void resuelvePorEliminacionGaussiana() {
        Matriz A = A();
        // entre is called on b with the coefficients as its argument.
        assertResuelve(A, b().entre(A));
        assertIgual(A().datos, A, 0);
        Matriz[] resul = new Matriz[1];
        assertEquals("Las dimenciones de las matrices no son adecuadas" + System.lineSeparator(),
                salida(() -> resul[0] = b().entre(new Matriz(3, 2, 1.0))));
        assertNull(resul[0]);
    }

    @Test
    public void determinante() {
        assertEquals(18, Matriz.determinante(A()), TOL);
        double[] det = new double[1];
        assertEquals("No se puede calcular el determinante" + System.lineSeparator(),
                salida(() -> det[0] = Matriz.determinante(new Matriz(2, 3, 1.0))));
        assertEquals(0, det[0], 0);
    }

    @Test
    public void inversa() {
        Matriz A = A();
        // The inverse times A must give the identity, and the next check shows that A itself stays
        // unchanged.
        assertIgual(new Matriz().Identidad(3).datos, A.inversa().por(A), TOL);
        assertIgual(A().datos, A, 0);
        Matriz[] resul = new Matriz[1];
        assertEquals("no se pudo" + System.lineSeparator(),
                salida(() -> resul[0] = new Matriz(2, 3, 1.0).inversa()));
        assertNull(resul[0]);
    }

    @Test
    public void factorizacionLU() {
        Matriz A = new Matriz(new double[][]{{0.1, 0.2, 0.7}, {0.3, 0.7, 0.11}, {0.13, 0.17, 0.9}});
        Matriz LU = A.LU();
        Matriz L = new Matriz().Identidad(3);
        Matriz U = new Matriz(3, 3);
        // LU packs both factors into one matrix: the strictly lower part is L with an implied unit
        // diagonal, and the rest is U.
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                if (j < i) {
                    L.inserta(i, j, LU.obten(i, j));
                } else {
                    U.inserta(i, j, LU.obten(i, j));
                }
            }
        }
        assertIgual(A.datos, L.por(U), 1e-12);
        Matriz b = new Matriz(new double[]{1, 2, 3});
        Matriz y = new Matriz();
        // Forward substitution stores y in its receiver, whereas back substitution returns its
        // result.
        y.sustitucion_hacia_adelante(LU, b);
        // called on an empty matrix, the back substitution takes its size from U
        assertIgual(b.datos, A.por(new Matriz().sustitucion_hacia_atras(LU, y)), TOL);
        assertNull(new Matriz(2, 3).LU());
    }

    @Test
    public void factoresTipoCholesky() {
        // Both factor pairs need their own matching substitution routines.
        Matriz[] ldu = {A().Cholesky(), A().Cholesky2()};
        for (Matriz F : ldu) {
            Matriz y = new Matriz();
            y.sustitucion_hacia_adelante(F, b());
            Matriz x = new Matriz();
            x.sustitucion_hacia_atras2(F, y);
            assertResuelve(A(), x);
        }
        Matriz[] llt = {A().Cholesky3(), A().Cholesky_Incompleto()};
        for (Matriz L : llt) {
            Matriz y = new Matriz();
            y.sustitucion_hacia_adelante3(L, b());
            Matriz x = new Matriz();
            x.sustitucion_hacia_atras3(L, y);
            assertResuelve(A(), x);
        }
        // the full factor fills this zero of A in; the incomplete one keeps it
        Matriz S = new Matriz(3, 3, new double[]{4, 1, 1, 1, 4, 0, 1, 0, 4});
        assertEquals(0, S.Cholesky_Incompleto().obten(2, 1), 0);
        Matriz noCuadrada = new Matriz(2, 3, 1.0);
        Matriz[] resul = new Matriz[4];
        String texto = salida(() -> {
            resul[0] = noCuadrada.Cholesky();
            resul[1] = noCuadrada.Cholesky2();
            resul[2] = noCuadrada.Cholesky3();
            resul[3] = noCuadrada.Cholesky_Incompleto();
        });
        // Each of the four routines prints the message once and returns null.
        assertEquals(("Matriz mal condicionada" + System.lineSeparator()).repeat(4), texto);
        for (Matriz m : resul) {
            assertNull(m);
        }
    }

    @Test
    public void gradienteConjugadoPrecondicionado() {
        Matriz[] x = new Matriz[1];
        // The solution must satisfy A x = b within TOL, and the captured output shows that the
        // method prints its progress.
        String texto = salida(() -> x[0] = new Matriz().Gradiente_conjugado_pre(A(),
                new Matriz().Identidad(3), new Matriz(3, 1), b()));
        assertResuelve(A(), x[0]);
        assertTrue(texto.startsWith("r = "));
        assertTrue(texto.contains("iteracion 16"));
    }
}
