package operaciones;

/**
 * The library's one short example: reads A from the file args[0] and b from the file args[1], and
 * prints the solution of A x = b.
 */
public class Main {

    public static void main(String[] args) {
        Matriz A = new Matriz(args[0]);
        Matriz b = new Matriz(args[1]);
        b.entre(A).imprime();
    }
}
