/*
 * A plain holder for a message's text and its send date, both kept as strings exactly as set, with
 * no parsing or checks.
 */
package app.schedule;

/**
 * One message of a conversation (ConvDetails): its text and the date it was sent.
 */
public class ConversationMessage {
    private String message;
    private String messageDate;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }
}
