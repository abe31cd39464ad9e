/*
 * Stand-in support server, written for this project because no real support
 * server can be had here. It speaks the viewer's protocol for real: it serves
 * a virtual screen it draws itself (background, the text pasted to it, marks
 * where it was clicked) as indexed pixels, keeps a cursor that mouse events
 * move, and lists, sends and receives the files of FOLDER.
 *
 * Start:  java stubs/ScreenServer.java PORT [PASSWORD] [FOLDER]
 * Listens on 127.0.0.1:PORT; no PASSWORD means none is asked for;
 * FOLDER defaults to the working directory.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class ScreenServer {
  static final int WIDTH = 640;
  static final int HEIGHT = 400;
  static final BufferedImage screen =
    new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_BYTE_INDEXED);
  static final byte[] pixels =
    ((DataBufferByte) screen.getRaster().getDataBuffer()).getData();
  static String password;
  static Path root;
  static int cursorX = WIDTH / 2;
  static int cursorY = HEIGHT / 2;
  static int textY = 50;

  public static void main(String[] args) throws IOException {
    if (args.length < 1) {
      System.err.println("usage: java stubs/ScreenServer.java PORT [PASSWORD] [FOLDER]");
      System.exit(2);
    }
    System.setProperty("java.awt.headless", "true");
    int port = Integer.parseInt(args[0]);
    password = args.length > 1 && !args[1].isEmpty() ? args[1] : null;
    root = Paths.get(args.length > 2 ? args[2] : "").toAbsolutePath().normalize();
    drawBackground();
    ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    System.out.println("listening on " + port);
    for (;;) {
      Socket socket = server.accept();
      new Thread(() -> {
        try (socket) {
          new ScreenServer().serve(socket);
        } catch (IOException e) {
          // La sesión termina con la conexión
        }
      }).start();
    }
  }

  static synchronized void drawBackground() {
    Graphics2D g = screen.createGraphics();
    for (int y = 0; y < HEIGHT; y++) {
      g.setColor(new Color(0, y * 160 / HEIGHT, 255 - y * 200 / HEIGHT));
      g.fillRect(0, y, WIDTH, 1);
    }
    g.setColor(Color.WHITE);
    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 16));
    g.drawString("Pantalla de prueba " + WIDTH + "x" + HEIGHT, 10, 24);
    g.dispose();
  }

  static synchronized void drawText(String text) {
    Graphics2D g = screen.createGraphics();
    g.setColor(Color.YELLOW);
    g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
    for (String line : text.split("\n", -1)) {
      if (textY > HEIGHT - 10)
        textY = 50;
      g.drawString(line, 10, textY);
      textY += 18;
    }
    g.dispose();
  }

  static synchronized void moveCursor(int x, int y, boolean mark) {
    cursorX = Math.max(0, Math.min(WIDTH - 1, x));
    cursorY = Math.max(0, Math.min(HEIGHT - 1, y));
    if (mark) {
      Graphics2D g = screen.createGraphics();
      g.setColor(Color.RED);
      g.fillOval(cursorX - 3, cursorY - 3, 7, 7);
      g.dispose();
    }
  }

  static synchronized void sendRect(DataOutputStream out, int x, int y, int w, int h)
      throws IOException {
    int x0 = Math.max(0, x), y0 = Math.max(0, y);
    int x1 = Math.min(WIDTH, x + w), y1 = Math.min(HEIGHT, y + h);
    out.write(3);
    for (int row = y0; x1 > x0 && row < y1; row++) {
      out.writeInt(x1 - x0);
      out.writeInt(row * WIDTH + x0);
      out.write(pixels, row * WIDTH + x0, x1 - x0);
    }
    out.writeInt(0);
    out.writeInt(cursorX);
    out.writeInt(cursorY);
  }

  DataInputStream in;
  DataOutputStream out;
  Path current = root;

  void serve(Socket socket) throws IOException {
    in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    if (in.readShort() != 0x4001 || in.readShort() != 9)
      return;
    if (password != null) {
      String given = null;
      socket.setSoTimeout(1000);
      try {
        if (in.read() == 1)
          given = in.readUTF();
      } catch (SocketTimeoutException e) {
      }
      socket.setSoTimeout(0);
      if (!password.equals(given)) {
        refuse(given == null ? "Se requiere contraseña" : "Contraseña incorrecta");
        return;
      }
    }
    out.write(2);
    out.writeInt(WIDTH);
    out.writeInt(HEIGHT);
    out.flush();
    for (;;) {
      int token = in.read();
      if (token < 0)
        return;
      try {
        if (!command(token))
          return;
      } catch (IOException e) {
        refuse(e.getMessage() != null ? e.getMessage() : e.toString());
      }
      out.flush();
    }
  }

  void refuse(String message) throws IOException {
    out.write(0);
    out.writeUTF(message);
    out.flush();
  }

  boolean command(int token) throws IOException {
    switch (token) {
      case 1 -> in.readUTF(); // contraseña tardía: se ignora
      case 3, 4 -> {
        if (token == 4) {
          in.readInt();
          in.readInt();
        }
        sendRect(out, in.readInt(), in.readInt(), in.readInt(), in.readInt());
      }
      case 5 -> {
        int id = in.readInt(), x = in.readInt(), y = in.readInt();
        in.readInt();
        moveCursor(x, y, id == 501);
      }
      case 6 -> {
        int x = in.readInt(), y = in.readInt();
        in.readInt();
        moveCursor(x, y, false);
      }
      case 8 -> drawText(in.readUTF());
      case 13 -> list(in.readUTF());
      case 16 -> download(in.readUTF());
      case 18 -> upload(in.readUTF(), in.readInt());
      case 20 -> { } // cancelación que llegó tarde
      default -> {
        return false;
      }
    }
    return true;
  }

  /** The path inside FOLDER named relative to the current folder (FOLDER itself if it leaves it). */
  Path resolve(String name) {
    Path path = current.resolve(name).normalize();
    return path.startsWith(root) ? path : root;
  }

  boolean cancelled() throws IOException {
    if (in.available() == 0)
      return false;
    in.mark(1);
    if (in.read() == 20)
      return true;
    in.reset();
    return false;
  }

  void list(String name) throws IOException {
    Path dir = resolve(name);
    if (!Files.isDirectory(dir)) {
      refuse("Carpeta no encontrada: " + name);
      return;
    }
    List<Path> files;
    try (Stream<Path> stream = Files.list(dir)) {
      files = new ArrayList<>(stream.sorted((a, b) -> {
        boolean da = Files.isDirectory(a), db = Files.isDirectory(b);
        if (da != db)
          return da ? -1 : 1;
        return a.getFileName().toString().toLowerCase()
          .compareTo(b.getFileName().toString().toLowerCase());
      }).toList());
    }
    current = dir;
    boolean top = dir.equals(root);
    out.write(13);
    out.writeUTF("/" + root.relativize(dir).toString().replace(File.separatorChar, '/'));
    out.writeInt(files.size() + (top ? 0 : 1));
    if (!top)
      writeEntry("..", 0, 0, true);
    for (Path file : files) {
      if (cancelled())
        break;
      boolean directory = Files.isDirectory(file);
      writeEntry(file.getFileName().toString(), directory ? 0 : (int) Files.size(file),
                 Files.getLastModifiedTime(file).toMillis(), directory);
    }
    out.write(15);
  }

  void writeEntry(String name, int size, long lastModified, boolean directory)
      throws IOException {
    out.write(14);
    out.writeUTF(name);
    out.writeInt(size);
    out.writeLong(lastModified);
    out.writeBoolean(directory);
    out.flush();
  }

  void download(String name) throws IOException {
    Path file = resolve(name);
    if (!Files.isRegularFile(file)) {
      refuse("Archivo no encontrado: " + name);
      return;
    }
    try (InputStream source = Files.newInputStream(file)) {
      out.write(16);
      byte[] buffer = new byte[8192];
      int count;
      while ((count = source.read(buffer)) > 0) {
        out.write(17);
        out.writeInt(count);
        out.write(buffer, 0, count);
        out.flush();
        if (cancelled())
          break;
      }
    }
    out.write(17);
    out.writeInt(-1);
  }

  void upload(String name, int size) throws IOException {
    in.readLong(); // fecha y carpeta de la entrada: no se usan
    in.readBoolean();
    Path file = resolve(name);
    long received = 0;
    try (OutputStream target = Files.newOutputStream(file)) {
      out.write(18);
      out.flush();
      byte[] buffer = new byte[8192];
      for (;;) {
        if (in.read() != 19)
          throw new IOException("Error de protocolo en la subida");
        int length = in.readInt();
        if (length < 0)
          break;
        while (length > 0) {
          int count = in.read(buffer, 0, Math.min(length, buffer.length));
          if (count < 0)
            throw new IOException("Conexión cerrada");
          target.write(buffer, 0, count);
          length -= count;
          received += count;
        }
      }
    }
    if (received < size)
      Files.delete(file);
    out.write(19);
  }
}
