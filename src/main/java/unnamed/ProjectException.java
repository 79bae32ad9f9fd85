package unnamed;

/** Refused by the collaboration service: the project cannot be stored there. */
public class ProjectException extends Exception {
    public ProjectException(String message) {
        super(message);
    }
}
