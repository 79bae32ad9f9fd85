package unnamed;

/** Refused by the collaboration service: the request was wrong. */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }
}
