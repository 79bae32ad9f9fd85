package unnamed;

/** Refused by the collaboration service: the server failed. */
public class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}
