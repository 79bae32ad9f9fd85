package JP.co.obnevio.caddies.jomt.jcontrol;

/** The output streams of a process: standard output and standard error. */
enum StreamType {
    OUT, ERR
}
