package app.ui;

public enum MessageType {
  MENSAJE,
  INFORMACION,
  PREGUNTA,
  PELIGRO,
  ERROR;

  public static MessageType[] getValues() {
    return (MessageType[]) values().clone();
  }
}
