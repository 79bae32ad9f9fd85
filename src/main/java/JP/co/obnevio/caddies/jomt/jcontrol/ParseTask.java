package JP.co.obnevio.caddies.jomt.jcontrol;

/** The background task of the Java import. */
class ParseTask implements Runnable {
    private final JavaParseCommand command;

    ParseTask(JavaParseCommand command) {
        this.command = command;
    }

    @Override
    public void run() {
        command.execute();
    }
}
