/*
 * Holds a dense matrix of doubles as a row-major 2D array with public row and column counts, built
 * from sizes, arrays, a fill value or a whitespace-separated text file. Sums, differences,
 * products, powers, transposes, LU and inversa return new matrices, while Identidad, the
 * substitution solvers and the Cholesky variants write into this. Solving in entre runs igual_a
 * copies through eliminacion_gaussiana, which makes the copy of A upper triangular and updates the
 * copy of b, then through sustitucion_hacia_atras. Because inicializa only allocates while the
 * matrix is 0x0, solvers called again on an already sized target reuse its storage. Shape
 * mismatches return null, print a message or do nothing; they do not throw.
 */
package operaciones;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class Matriz {

    /**
     * Row and column counts; 0 and 0 is the empty state that lets inicializa allocate and that
     * imprime reports as having no data.
     */
    public int nren, ncol;
    /**
     * datos[i][j] is row i, column j; it stays null in a default-constructed matrix until
     * something allocates it.
     */
    public double[][] datos;

    public Matriz() {
        nren = 0;
        ncol = 0;
    }

    /**
     * Fields start at 0, so inicializa always allocates here and gives a zero-filled n x m matrix.
     */
    public Matriz(int n, int m) {
        inicializa(n, m);
    }

    /**
     * Fills every entry with val, e.g. new Matriz(2, 3, 1.5) is 2x3 with every entry 1.5.
     */
    public Matriz(int r, int c, double val) {
        nren = r;
        ncol = c;
        datos = new double[nren][ncol];
        for (int i = 0; i < r; i++) {
            for (int j = 0; j < c; j++) {
                datos[i][j] = val;
            }
        }
    }

    /**
     * Meant for an empty matrix, as in new Matriz().Identidad(3); on a matrix that already has a
     * shape, inicializa does nothing, the old values stay and only datos[i][i] for i < r become
     * 1.0.
     */
    public Matriz Identidad(int r) {
        inicializa(r, r);
        for (int i = 0; i < r; i++) {
            datos[i][i] = 1.0;
        }
        return this;
    }

    /**
     * Allocates and zeroes an r x c array only while nren and ncol are both 0; once the matrix has
     * a shape every later call leaves shape and values untouched.
     */
    private void inicializa(int r, int c) {
        if (nren == 0 && ncol == 0 || this == null) {
            nren = r;
            ncol = c;
            datos = new double[nren][ncol];
            for (int i = 0; i < r; i++) {
                for (int j = 0; j < c; j++) {
                    datos[i][j] = 0.0;
                }
            }
        }
    }

    //funcion que determina la dimension de la matriz que se quiere crear
    private void Dimensiones(String archivo) {
        // Counts non-blank lines as rows and takes the column count from the first non-blank line
        // only; later lines are not checked. Lines "1 2 3", "", "4 5 6" give 2 rows and 3 columns,
        // since the blank line has no tokens and num_col is already 3.
        int num_ren = 0, num_col = 0;
        try {
            RandomAccessFile DIS = new RandomAccessFile(archivo, "r");
            String linea;
            while ((linea = DIS.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(linea);
                if (st.countTokens() != 0) {
                    num_ren = num_ren + 1;
                }
                if (num_col == 0) {
                    while (st.hasMoreTokens()) {
                        num_col = num_col + 1;
                        st.nextToken();
                    }
                }
            }
            nren = num_ren;
            ncol = num_col;
            DIS.close();
        } catch (IOException e) {
            // On an I/O error a dialog is shown and nren and ncol keep their earlier values, which
            // are 0 for a new object, so the constructor then builds a 0x0 matrix.
            JOptionPane.showMessageDialog(null,
                    "Error" + e.toString(), "ERROR", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Reads the file twice: once through Dimensiones to learn the size, then again to parse the
     * values into the array.
     */
    public Matriz(String archivo) {
        String linea = "", dato = "";
        int i = 0, j = 0;
        // Must run before the allocation below, which uses the nren and ncol it sets.
        Dimensiones(archivo);
        datos = new double[nren][ncol];
        try (RandomAccessFile DIS = new RandomAccessFile(archivo, "r")) {
            i = 0;
            // Tokens past ncol on a row are ignored. A row with fewer tokens throws
            // NoSuchElementException, and a non-numeric token throws NumberFormatException;
            // neither is caught here, but the file is closed first.
            while ((linea = DIS.readLine()) != null && i < nren) {
                StringTokenizer st = new StringTokenizer(linea);
                // Blank lines are skipped without using up a row index, matching the way
                // Dimensiones counted rows.
                if (st.countTokens() != 0) {
                    st = new StringTokenizer(linea);
                    for (j = 0; j < ncol; j++) {
                        dato = st.nextToken();
                        // Double.valueOf accepts the usual Java forms such as "2.5", "-3" or
                        // "1e-4".
                        datos[i][j] = Double.valueOf(dato);
                    }
                    i = i + 1;
                }
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null,
                    "Error" + e.toString(), "ERROR", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Copies the values, so later changes to d do not reach this matrix; the column count comes
     * from d[0], so an empty d throws and every row needs at least d[0].length entries.
     */
    public Matriz(double d[][]) {
        nren = d.length;
        ncol = d[0].length;
        datos = new double[nren][ncol];
        for (int i = 0; i < nren; i++) {
            for (int j = 0; j < ncol; j++) {
                datos[i][j] = d[i][j];
            }
        }
    }

    /**
     * Builds an n x 1 column vector from d.
     */
    public Matriz(double[] d) {
        nren = d.length;
        ncol = 1;
        datos = new double[nren][ncol];
        for (int i = 0; i < nren; i++) {
            datos[i][0] = d[i];
        }
    }

    /**
     * Fills row by row from d: r = 2, c = 3 and d = {1,2,3,4,5,6} give rows [1 2 3] and [4 5 6]; d
     * needs at least r*c entries.
     */
    public Matriz(int r, int c, double d[]) {
        nren = r;
        ncol = c;
        int k = 0;
        datos = new double[nren][ncol];
        for (int i = 0; i < nren; i++) {
            for (int j = 0; j < ncol; j++) {
                datos[i][j] = d[k++];
            }
        }
    }

    /**
     * Prints each row with entries padded by redondea to width 7 and separated by tabs.
     */
    public void imprime() {
        if (nren == 0 && ncol == 0) {
            System.out.println("No tiene informacion la matriz");
            return;
        }
        for (int i = 0; i < nren; i++) {
            for (int j = 0; j < ncol; j++) {
                System.out.print(redondea(datos[i][j], 7) + " \t");
            }
            System.out.println(" ");
        }
    }

    /**
     * Rounds to four decimals through a float, then pads on the left to max characters without
     * cutting longer text. For 3.14159: Math.round(31415.9) = 31416, divided by 10000f gives
     * 3.1416, which is 6 characters, so one space is added.
     */
    String redondea(double dato, int max) {
        String salida = "";
        String aux = "";
        float a = Math.round(dato * 10000f) / 10000f;
        aux = aux + a;
        max = max - aux.length();
        for (int i = 0; i < max; i++) {
            salida = salida + " ";
        }
        salida = salida + aux;
        return salida;
    }

    /**
     * Adds entry by entry into a new matrix; returns null when the shapes differ.
     */
    public Matriz mas(Matriz b) {
        if (nren == b.nren && ncol == b.ncol) {
            Matriz resul = new Matriz(b.nren, b.ncol);
            for (int i = 0; i < b.nren; i++) {
                for (int j = 0; j < b.ncol; j++) {
                    resul.datos[i][j] = datos[i][j] + b.datos[i][j];
                }
            }
            return resul;
        } else {
            return null;
        }
    }
    //suma numero

    public Matriz mas(double b) {
        // Adds the scalar to every entry of a new matrix; this is unchanged.
        Matriz resul = new Matriz(this.nren, this.ncol);
        for (int i = 0; i < resul.nren; i++) {
            for (int j = 0; j < resul.ncol; j++) {
                resul.datos[i][j] = this.datos[i][j] + b;
            }
        }
        return resul;
    }

    /**
     * Computes this minus b entry by entry, returning null when the shapes differ.
     */
    public Matriz menos(Matriz b) {
        if (this.nren == b.nren && this.ncol == b.ncol) {
            Matriz resul = new Matriz(b.nren, b.ncol);
            for (int i = 0; i < b.nren; i++) {
                for (int j = 0; j < b.ncol; j++) {
                    resul.datos[i][j] = this.datos[i][j] - b.datos[i][j];
                }
            }
            return resul;
        } else {
            return null;
        }
    }

    public Matriz menos(double b) {
        Matriz resul = new Matriz(this.nren, this.ncol);
        for (int i = 0; i < resul.nren; i++) {
            for (int j = 0; j < resul.ncol; j++) {
                resul.datos[i][j] = this.datos[i][j] - b;
            }
        }
        return resul;

    }

    /**
     * Each result entry is the dot product of row i of this and column j of b, so a 2x3 times a
     * 3x1 gives a 2x1; any other pairing prints a message and returns null.
     */
    public Matriz por(Matriz b) {
        if (ncol == b.nren) {
            Matriz resul = new Matriz(nren, b.ncol);
            for (int i = 0; i < resul.nren; i++) {
                for (int j = 0; j < resul.ncol; j++) {
                    double suma = 0.0;
                    for (int k = 0; k < this.ncol; k++) {
                        suma = suma + datos[i][k] * b.datos[k][j];
                    }
                    resul.datos[i][j] = suma;
                }
            }
            return resul;
        } else {
            System.out.println("Matrices con diferente tamano");
            return null;
        }
    }

    public Matriz por(double b) {
        Matriz resul = new Matriz(this.nren, this.ncol);
        for (int i = 0; i < resul.nren; i++) {
            for (int j = 0; j < resul.ncol; j++) {
                resul.datos[i][j] = this.datos[i][j] * b;
            }
        }
        return resul;
    }

    /**
     * Raises each entry to the power b on its own; this is not a matrix power, so pow(2) squares
     * every entry.
     */
    public Matriz pow(double b) {
        Matriz resul = new Matriz(this.nren, this.ncol);
        for (int i = 0; i < resul.nren; i++) {
            for (int j = 0; j < resul.ncol; j++) {
                resul.datos[i][j] = Math.pow(this.datos[i][j], b);
            }
        }
        return resul;
    }

    /**
     * Builds a new ncol x nren matrix with rows and columns swapped.
     */
    public Matriz T() {
        Matriz resul = new Matriz(this.ncol, this.nren);
        for (int i = 0; i < resul.nren; i++) {
            for (int j = 0; j < resul.ncol; j++) {
                resul.datos[i][j] = this.datos[j][i];
            }
        }
        return resul;
    }
    
    /**
     * Solves an upper-triangular a x = b from the last row up, reading only a's diagonal and the
     * entries above it; the receiver is not used. With a = [[2,1],[0,4]] and b = [3,8], x1 = 8/4 =
     * 2 and x0 = (3 - 1*2)/2 = 0.5.
     */
    public Matriz sustitucion_hacia_atras(Matriz a, Matriz b) {
        if (a.nren == a.ncol && b.ncol == 1) {
            Matriz resul = new Matriz(b.nren, b.ncol);
            int n = a.nren;
            for (int k = n - 1; k >= 0; k--) {
                double suma = 0.0;
                for (int j = k + 1; j < n; j++) {
                    suma = suma + a.datos[k][j] * resul.datos[j][0];
                }
                resul.datos[k][0] = (b.datos[k][0] - suma) / a.datos[k][k];
            }
            return resul;
        } else {
            System.out.println("Las dimenciones de las matrices no son adecuadas");
            return null;
        }
    }

    /**
     * Writes into this and reads a.datos[j][k], the column below the diagonal, so it sweeps with
     * the transpose of a's lower triangle. Each step computes x_k = b_k / a_kk - sum over j > k of
     * a_jk x_j.
     */
    public void sustitucion_hacia_atras2(Matriz a, Matriz b) {
        if (a.nren == a.ncol && b.ncol == 1) {
            // The inicializa guard means this must still be empty (0x0), or it keeps its old
            // shape.
            this.inicializa(a.ncol, 1);
            int n = this.nren;

            for (int k = n - 1; k >= 0; k--) {
                double suma = 0.0;
                for (int j = k + 1; j < n; j++) {
                    suma = suma + a.datos[j][k] * this.datos[j][0];
                }
                this.datos[k][0] = b.datos[k][0] / a.datos[k][k] - suma;
            }
        } else {
            System.out.println("Las dimenciones de las matrices no son adecuadas");
        }
    }

    /**
     * Computes x_k = (b_k - sum over j > k of a_jk x_j) / a_kk, reading a's lower triangle, which
     * solves L^T x = b for a lower-triangular L held in a.
     */
    public void sustitucion_hacia_atras3(Matriz a, Matriz b) {
        if (a.nren == a.ncol && b.ncol == 1) {
            this.inicializa(a.ncol, 1);
            int n = this.nren;
            for (int k = n - 1; k >= 0; k--) {
                double suma = 0.0;
                for (int j = k + 1; j < n; j++) {
                    suma = suma + a.datos[j][k] * this.datos[j][0];
                }
                this.datos[k][0] = (b.datos[k][0] - suma) / a.datos[k][k];
            }
        } else {
            System.out.println("Las dimenciones de las matrices no son adecuadas");
        }
    }

    /**
     * Forward sweep with an implied unit diagonal: x_k = b_k - sum over j < k of A_kj x_j. A's
     * diagonal and upper part are never read, as with the unit-lower factor that LU stores below
     * its diagonal. A shape mismatch leaves this untouched.
     */
    public void sustitucion_hacia_adelante(Matriz A, Matriz b) {
        if (A.nren == A.ncol && b.ncol == 1) {
            this.inicializa(A.ncol, 1);
            int n = A.nren;
            for (int k = 0; k < n; k++) {
                double suma = 0.0;
                for (int j = 0; j < k; j++) {
                    suma = suma + A.datos[k][j] * this.datos[j][0];
                }
                this.datos[k][0] = b.datos[k][0] - suma;
            }
        }
    }

    /**
     * Solves a lower-triangular A x = b with a division by each diagonal entry: with L =
     * [[2,0],[1,4]] and b = [4,6], x0 = 2 and x1 = (6 - 2)/4 = 1.
     */
    public void sustitucion_hacia_adelante3(Matriz A, Matriz b) {
        if (A.nren == A.ncol && b.ncol == 1) {
            this.inicializa(A.ncol, 1);
            int n = A.nren;
            for (int k = 0; k < n; k++) {
                double suma = 0.0;
                for (int j = 0; j < k; j++) {
                    suma = suma + A.datos[k][j] * this.datos[j][0];
                }
                this.datos[k][0] = (b.datos[k][0] - suma) / A.datos[k][k];
            }
        }
    }

    /**
     * Doolittle factorization into a single new matrix: the strictly lower part holds L, whose
     * unit diagonal is not stored, and the diagonal and upper part hold U. There are no row swaps,
     * so a zero pivot gives infinities or NaN. For [[4,3],[6,3]] the result is [[4,3],[1.5,-1.5]].
     */
    public Matriz LU() {
        if (this.nren != this.ncol) {
            return null;
        }
        Matriz res = new Matriz(this.nren, this.ncol);
        double suma;

        int N = this.nren;
        int i, j, k;

        for (i = 0; i < N; i++) {
            for (j = 0; j < N; j++) {
                res.datos[i][j] = datos[i][j];
            }
        }

        for (i = 0; i < N; i++) {
            for (j = 0; j <= i - 1; j++) {
                suma = 0;
                for (k = 0; k <= j - 1; k++) {
                    suma = suma + res.datos[i][k] * res.datos[k][j];
                }
                res.datos[i][j] = (res.datos[i][j] - suma) / res.datos[j][j];
            }
            for (j = i; j < N; j++) {
                suma = 0;
                for (k = 0; k <= i - 1; k++) {
                    suma = suma + res.datos[i][k] * res.datos[k][j];
                }
                res.datos[i][j] = res.datos[i][j]- suma;
            }
        }                
        return res;
    }

    /**
     * The receiver is the right-hand side: returns x with A x = this. It works on copies, so
     * neither A nor this changes.
     */
    public Matriz entre(Matriz A) {
        Matriz Ar = null, br = null, resul;
        //r para realizar las operaciones
        Ar = Matriz.igual_a(A);
        br = Matriz.igual_a(this);
        Matriz.eliminacion_gaussiana(Ar, br);
        // br is only the receiver here; the method neither reads nor writes it and returns a new
        // vector.
        resul = br.sustitucion_hacia_atras(Ar, br);
        return resul;
    }

    /**
     * In-place forward elimination without row swaps, leaving a upper triangular and b updated to
     * match. If the shapes do not fit, it does nothing.
     */
    public static void eliminacion_gaussiana(Matriz a, Matriz b) {
        if (a.nren == a.ncol && b.ncol == 1 && a.nren == b.nren) {
            int n = a.nren;
            for (int k = 0; k <= n - 2; k++) {
                for (int i = k + 1; i <= n - 1; i++) {
                    // b is updated first, and the loop below runs j from n-1 down to k, because
                    // a[i][k] is the multiplier and must keep its old value until the j == k step
                    // zeroes it.
                    b.datos[i][0] -= a.datos[i][k] * b.datos[k][0] / a.datos[k][k];
                    for (int j = n - 1; j >= k; j--) {
                        a.datos[i][j] -= a.datos[i][k] * a.datos[k][j] / a.datos[k][k];
                    }
                }
            }
        }
    }

    /**
     * Runs the same elimination on a copy and multiplies the pivots: [[2,1],[4,5]] reduces to
     * pivots 2 and 3, giving 6. There are no row swaps, so a zero pivot gives NaN or infinity.
     */
    public static double determinante(Matriz A) {
        Matriz Ar = null;
        double det = 1;
        Ar = Matriz.igual_a(A);
        int n = A.nren;
        if (A.nren == A.ncol) {
            for (int k = 0; k <= n - 2; k++) {
                for (int i = k + 1; i <= n - 1; i++) {
                    for (int j = n - 1; j >= k; j--) {
                        Ar.datos[i][j] -= Ar.datos[i][k] * Ar.datos[k][j] / Ar.datos[k][k];
                    }
                }
            }
            for (int k = 0; k < n; k++) {
                det *= Ar.datos[k][k];
            }
            return det;
        } else {
            System.out.println("No se puede calcular el determinante");
            return 0;
        }
    }

    /**
     * Inverts a copy in place with n exchange steps and no row swaps. For [[1,2],[3,4]], step k =
     * 0 gives [[1,-2],[3,-2]] and step k = 1 gives [[-2,1],[1.5,-0.5]], which is the inverse.
     */
    public Matriz inversa() {
        Matriz resul = new Matriz(this.datos);
        if (resul.nren != resul.ncol || this == null) {
            System.out.println("no se pudo");
            return null;
        }
        int n = resul.nren;
        for (int k = 0; k < n; k++) {
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    if (i != k && j != k) {
                        resul.datos[i][j] -= resul.datos[i][k] * resul.datos[k][j] / resul.datos[k][k];
                    }
                }
            }
            for (int j = 0; j < n; j++) {
                if (j != k) {
                    resul.datos[k][j] = -resul.datos[k][j] / resul.datos[k][k];
                }
            }
            for (int i = 0; i < n; i++) {
                if (i != k) {
                    resul.datos[i][k] = resul.datos[i][k] / resul.datos[k][k];
                }
            }
            resul.datos[k][k] = 1.0 / resul.datos[k][k];
        }
        return resul;
    }

    public double obten(int i, int j) {
        return datos[i][j];
    }

    public void inserta(int i, int j, double d) {
        datos[i][j] = d;
    }

    public Matriz Cholesky() {
        if (this.nren != this.ncol || this == null) {
            System.out.println("Matriz mal condicionada");
            return null;
        }
        int n = this.nren;
        for (int k = 0; k < n - 1; k++) {
            for (int i = k + 1; i < n; i++) {
                // The multiplier is stored where the eliminated entry was, and row k is divided by
                // its pivot only after the rows below have used its undivided values. The result
                // is unit L below the diagonal, the pivots on it and unit U above it, all in this.
                double fact = datos[i][k] / datos[k][k];
                datos[i][k] = fact;
                for (int j = k + 1; j < n; j++) {
                    datos[i][j] = datos[i][j] - fact * datos[k][j];
                }
            }
            for (int j = k + 1; j < n; j++) {
                datos[k][j] = datos[k][j] / datos[k][k];
            }
        }
        return this;
    }

    public Matriz Cholesky2() {
        // Builds an L D L^T factorization in place from the lower triangle: d_j is a_jj - sum of
        // d_s l_js^2, and l_ij is (a_ij - sum of d_s l_is l_js) / d_j. For [[4,2],[2,5]], d0 = 4,
        // l10 = 0.5 and d1 = 5 - 4*0.25 = 4.
        double suma = 0;
        if (this.nren != this.ncol || this == null) {
            System.out.println("Matriz mal condicionada");
            return null;
        }
        int n = this.nren;
        for (int j = 0; j < n; j++) {
            suma = 0.0;
            for (int s = 0; s <= j - 1; s++) {
                suma = suma + datos[s][s] * datos[j][s] * datos[j][s];
            }
            datos[j][j] = datos[j][j] - suma;
            for (int i = j + 1; i < n; i++) {
                suma = 0.0;
                for (int s = 0; s <= j - 1; s++) {
                    suma = suma + datos[s][s] * datos[i][s] * datos[j][s];
                }
                datos[i][j] = datos[i][j] - suma;
                datos[i][j] = datos[i][j] / datos[j][j];
            }
        }
        return this;
    }

    //triangular inferior
    public Matriz Cholesky3() {
        // Overwrites the lower triangle and diagonal with L, where L L^T = A, row by row and
        // leaving the upper triangle as it was. For [[4,2],[2,5]], L00 = 2, L10 = 1 and L11 =
        // sqrt(5 - 1) = 2; a negative value under the root gives NaN.
        double suma = 0.0;
        if (this.nren != this.ncol || this == null) {
            System.out.println("Matriz mal condicionada");
            return null;
        }
        int n = this.nren;
        for (int k = 0; k < n; k++) {
            for (int i = 0; i <= k - 1; i++) {
                // REEMPLAZA ESTA SUMA POR LA SUMA EN CSR Y PLASMA EL RESULTADO EN EL ESPACIO DE DATOS DE LOS ELEMENTOS K,I DE LA MATRIZ
                suma = 0.0;
                for (int j = 0; j <= i - 1; j++) {
                    suma = suma + datos[i][j] * datos[k][j];
                }
                datos[k][i] = (datos[k][i] - suma) / datos[i][i];
            }
            suma = 0.0;
            for (int j = 0; j <= k - 1; j++) {
                suma = suma + datos[k][j] * datos[k][j];
            }
            datos[k][k] = Math.sqrt(datos[k][k] - suma);
        }
        return this;
    }

    public Matriz Cholesky_Incompleto() {
        // Works like Cholesky3, but lower entries that are zero stay zero, so L keeps A's pattern
        // of nonzeros; every diagonal entry is still computed.
        double suma = 0.0;
        if (this.nren != this.ncol || this == null) {
            System.out.println("Matriz mal condicionada");
            return null;
        }
        int n = this.nren;
        for (int k = 0; k < n; k++) {
            for (int i = 0; i <= k - 1; i++) {
                if (datos[k][i] != 0) {
                    suma = 0.0;
                    for (int j = 0; j <= i - 1; j++) {
                        suma = suma + datos[i][j] * datos[k][j];
                    }
                    datos[k][i] = (datos[k][i] - suma) / datos[i][i];
                }
            }
            suma = 0.0;
            for (int j = 0; j <= k - 1; j++) {
                suma = suma + datos[k][j] * datos[k][j];
            }
            datos[k][k] = Math.sqrt(datos[k][k] - suma);
        }
        return this;
    }

    /**
     * Static copy into new storage of the same shape.
     */
    public static Matriz igual_a(Matriz A) {
        Matriz resul = new Matriz(A.nren, A.ncol);
        for (int i = 0; i < A.nren; i++) {
            for (int j = 0; j < A.ncol; j++) {
                resul.datos[i][j] = A.datos[i][j];
            }
        }
        return resul;
    }
    // metodo EXPERIMENTAL

    public Matriz Gradiente_conjugado_pre(Matriz A, Matriz M, Matriz x, Matriz b) {
        // Preconditioned conjugate gradient for A x = b, where M holds a lower-triangular L and L
        // L^T acts as the preconditioner, as produced by Cholesky_Incompleto. It prints the
        // starting residual and each iterate. Each update builds new objects, so the caller's x is
        // not changed; this is not used.
        Matriz rr = new Matriz(1, 1);
        Matriz pAp = new Matriz(1, 1);
        Matriz Ap = new Matriz(A.nren, 1);
        Matriz r = new Matriz(A.nren, 1);
        Matriz p = new Matriz(A.nren, 1);
        Matriz aux2 = new Matriz(A.nren, 1);
        Matriz y = new Matriz(A.nren, 1);
        double alpha, beta = 0, rho = 1, rho1;
        Ap = A.por(x);
        r = b.menos(Ap);
        System.out.println("r = ");
        r.imprime();
        // Runs exactly 16 passes with no convergence test.
        for (int it = 1; it <= 16; it++) {
            // aux2 and y are already n x 1, so inicializa keeps them and each pass overwrites
            // their values in place.
            aux2.sustitucion_hacia_adelante3(M, r);
            // After the forward solve L aux2 = r, this solves L^T y = aux2, so y = (L L^T)^-1 r.
            y.sustitucion_hacia_atras3(M, aux2);
            rho1 = rho;
            // rho is r^T y, read from a 1x1 product.
            rr = r.T().por(y); // NO VOLVER A CREAR EL OBJETO SOLO CAMBIAR SUS VALORES //
            rho = rr.datos[0][0];
            if (it == 1) {
                p.igual_a(y);
            } else {
                // beta is the ratio of the new rho to the previous one.
                beta = rho / rho1;
            }
            // en la primera iteracion beta es 0, por lo que p queda como copia de y
            p = y.mas(p.por(beta));
            Ap = A.por(p);
            pAp = p.T().por(Ap); // NO VOLVER A CREAR EL OBJETO SOLO CAMBIAR SUS VALORES //
            // The step length is rho / (p^T A p).
            alpha = rho / pAp.datos[0][0];
            x = x.mas(p.por(alpha));
            // The residual is updated from Ap rather than recomputed as b - A x.
            r = r.menos(Ap.por(alpha));
            
            System.out.println("iteracion " + it );
            x.imprime();
            
        }
        return x;
    }
    
}
