package app.core.api;

/**
 * Answers one kind of remote request; id is the command's id.
 */
public interface Handler<Req, Resp> {
    void handle(int id, Req request, Responder<Resp> responder);
}
