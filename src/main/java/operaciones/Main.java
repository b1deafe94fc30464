package operaciones;

/**
 * Holds only an empty entry point; the matrix operations live in Matriz.
 */
public class Main {

    public static void main(String[] args) {
    }
}
