/*
 * Modal two-pane browser that lists a local and a remote folder and copies one selected file at a
 * time between them, with a progress bar and Download, Upload, Cancel and Close buttons. Each
 * listing or transfer is a Job run on a worker thread through start and perform. The working flag,
 * written only on the event thread, allows one job at a time and refuses closing. The cancelled
 * flag is volatile because Cancel sets it on the event thread and the copy loop reads it on the
 * worker. Workers reach the widgets only through EventQueue.invokeLater. The owner calls prepare
 * on the event thread before showing the dialog, then finish off it.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public final class FileTransferDialog
  extends EscapeDialog {
  /** DataMembers. */
  private final LocalFileSource local = new LocalFileSource();
  private final RemoteFileSource remote;
  private final JList<FileEntry> localList = new JList<>();
  private final JList<FileEntry> remoteList = new JList<>();
  private final JLabel localPath = new JLabel(" ");
  private final JLabel remotePath = new JLabel(" ");
  private final JProgressBar progressBar = new JProgressBar();
  private final ButtonBar buttonBar;
  /** A listing or transfer is running (event thread only). */
  private boolean working;
  private volatile boolean cancelled;

  /** A listing or transfer, run off the event thread. */
  private interface Job {
    void run() throws IOException;
  }

  /** Constructors & Finalizers. */
  FileTransferDialog(RemoteScreenFrame owner,
                     DataInputStream in,
                     DataOutputStream out)
                    throws IOException {
    super(owner, "File Transfer", true);
    remote = new RemoteFileSource(this, in, out);
    buttonBar = new ButtonBar("Download", "Upload", "Cancel", "Close") {
      @Override
      public void onButtonClicked(int index) {
        switch (index) {
          case 0: download();
            break;

          case 1: upload();
            break;

          // Cancel sets the flag that the copy loop checks and also cancels the remote source.
          case 2: cancelled = true;
            remote.cancel();
            break;

          // Close (index 3) ends up here through the default branch.
          default: requestClose();
        }
      }
    };
    buttonBar.setBorder(new EmptyBorder(6, 0, 0, 0));
    JPanel lists = new JPanel(new GridLayout(1, 2, 8, 0));
    lists.add(listPanel("Local", local, localPath, localList));
    lists.add(listPanel("Remote", remote, remotePath, remoteList));
    JPanel southPanel = new JPanel(new BorderLayout());
    southPanel.setBorder(new EmptyBorder(6, 12, 6, 12));
    southPanel.add(progressBar, BorderLayout.NORTH);
    southPanel.add(buttonBar, BorderLayout.SOUTH);
    lists.setBorder(new EmptyBorder(8, 8, 0, 8));
    getContentPane().add(lists, BorderLayout.CENTER);
    getContentPane().add(southPanel, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(owner);
  }

  /** Methods. */
  private JPanel listPanel(String title,
                           FileSource source,
                           JLabel path,
                           JList<FileEntry> list) {
    list.setCellRenderer(new DefaultListCellRenderer() {
      @Override
      public Component getListCellRendererComponent(JList<?> list, Object value,
                                                    int index, boolean selected,
                                                    boolean focused) {
        FileEntry entry = (FileEntry) value;
        // Folders are shown in brackets, e.g. a folder named docs appears as [docs].
        String text = entry.directory ? "[" + entry.name + "]" : entry.name;
        return super.getListCellRendererComponent(list, text, index, selected, focused);
      }
    });
    // double click or Enter on a folder lists it
    list.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent event) {
        // The first click of a double click has already selected the entry that openFolder reads.
        if (event.getClickCount() == 2)
          openFolder(source, path, list);
      }
    });
    list.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER)
          openFolder(source, path, list);
      }
    });
    ScrollPane scrollPane = new ScrollPane(ScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                           ScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setViewportView(list);
    scrollPane.setPreferredSize(new Dimension(300, 320));
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBorder(new TitledBorder(title));
    panel.add(path, BorderLayout.NORTH);
    panel.add(scrollPane, BorderLayout.CENTER);
    return panel;
  }

  /** Shows itself later, so that the caller goes on while it is modal. */
  @Override
  public void setVisible(boolean visible) {
    if (visible)
      EventQueue.invokeLater(() -> super.setVisible(true));
    else {
      super.setVisible(false);
      // the viewer gets active again, which resumes the screen
      getOwner().requestFocus();
    }
  }

  /** Not while a listing or transfer uses the connection. */
  @Override
  public boolean canClose() {
    return !working;
  }

  /** Called on the event thread before showing. */
  void prepare() {
    // Keeps the controls off (except Cancel) and closing refused until the job run by finish ends.
    working = true;
    setControlsEnabled(false);
  }

  /** Called off the event thread once the screen does not use the connection. */
  void finish() {
    // Runs perform directly on the calling thread rather than through start, which would return at
    // once because prepare has already set working.
    perform(() -> {
      list(local, localPath, localList, ".");
      list(remote, remotePath, remoteList, ".");
    });
  }

  /** Enables the controls, or disables all but Cancel. */
  void setControlsEnabled(boolean enabled) {
    EventQueue.invokeLater(() -> {
      localList.setEnabled(enabled);
      remoteList.setEnabled(enabled);
      // Buttons 0 to 3; Cancel (2) always gets the opposite state. For example, disabling leaves
      // only Cancel usable.
      for (int i = 0; i < 4; i++)
        buttonBar.getButton(i).setEnabled(i == 2 ? !enabled : enabled);
    });
  }

  void setTotal(int total) {
    EventQueue.invokeLater(() -> {
      // A new maximum also resets the bar to empty.
      progressBar.setMaximum(total);
      progressBar.setValue(0);
    });
  }

  void setProgress(int value) {
    EventQueue.invokeLater(() -> progressBar.setValue(value));
  }

  void endRequest() {
    EventQueue.invokeLater(() -> progressBar.setValue(0));
  }

  private void openFolder(FileSource source,
                          JLabel path,
                          JList<FileEntry> list) {
    FileEntry entry = list.getSelectedValue();
    // Only a selected folder is opened; a file or an empty selection does nothing.
    if (entry != null && entry.directory)
      start(() -> list(source, path, list, entry.name));
  }

  /** Copies the selected remote file into the local folder. */
  private void download() {
    FileEntry entry = remoteList.getSelectedValue();
    // Only a file is copied; a folder or an empty selection is ignored.
    if (entry != null && !entry.directory)
      start(() -> {
        // try-with-resources closes both streams even when the copy fails or is cancelled. The
        // refresh below runs only if the copy did not throw.
        try (InputStream input = remote.openRead(entry);
             OutputStream output = local.openWrite(entry)) {
          copy(input, output, entry.size);
        }
        // Relists the local folder so the new file shows.
        list(local, localPath, localList, ".");
      });
  }

  /** Copies the selected local file into the remote folder. */
  private void upload() {
    FileEntry entry = localList.getSelectedValue();
    if (entry != null && !entry.directory)
      start(() -> {
        try (InputStream input = local.openRead(entry);
             OutputStream output = remote.openWrite(entry)) {
          copy(input, output, entry.size);
        }
        list(remote, remotePath, remoteList, ".");
      });
  }

  /** Stops early when cancelled; closing the streams then ends the transfer. */
  private void copy(InputStream input,
                    OutputStream output,
                    int total)
                    throws IOException {
    setTotal(total);
    byte[] buffer = new byte[8192];
    int done = 0;
    // Progress is counted in bytes read, and the bar's maximum is the entry size given to
    // setTotal.
    for (int count; (count = input.read(buffer)) != -1;) {
      output.write(buffer, 0, count);
      done += count;
      setProgress(done);
      // with every byte in, read on up to the end mark
      if (cancelled && done < total)
        break;
    }
  }

  private void list(FileSource source,
                    JLabel path,
                    JList<FileEntry> list,
                    String name)
                    throws IOException {
    // The listing is read on the worker; the widgets are updated later on the event thread.
    ArrayList entries = source.list(name);
    String text = source.getPath();
    EventQueue.invokeLater(() -> {
      // An empty path is shown as a space, like the labels' initial text, so the label keeps a
      // line of height.
      path.setText(text.isEmpty() ? " " : text);
      list.setListData((FileEntry[]) entries.toArray(new FileEntry[0]));
    });
  }

  /** Runs a job on its own thread (from the event thread). */
  private void start(Job job) {
    // A second request while a job runs is dropped, not queued.
    if (working)
      return;
    working = true;
    setControlsEnabled(false);
    new Thread(() -> perform(job)).start();
  }

  private void perform(Job job) {
    // Reset at the start of every job, so a Cancel from an earlier job does not stop this one.
    cancelled = false;
    try {
      job.run();
    } catch (IOException e) {
      // An I/O failure is only logged; the dialog stays open and the controls come back.
      Platform.logError(e);
    } finally {
      endRequest();
      setControlsEnabled(true);
      // Queued after the re-enabling task, so working is written only on the event thread and is
      // cleared after the controls return.
      EventQueue.invokeLater(() -> working = false);
    }
  }
}
