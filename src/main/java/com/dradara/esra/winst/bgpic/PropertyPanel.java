package com.dradara.esra.winst.bgpic;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.saveasproject.ProjectChangeController;
import com.dradara.util.KBResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Dialog panel for the background picture of the desktop: the picture, how it is laid out and the
 * background colour. The settings belong to the project and are saved with it.
 */
public class PropertyPanel extends JPanel {

    private static final String BUNDLE = "com/dradara/esra/winst/bgpic/BgPicResourceBundle";

    private final JTextField fileField = new JTextField(30);
    private final JComboBox<String> typeBox = new JComboBox<String>(
            new String[] { BgPicSettings.TYPE_FIT_TO, BgPicSettings.TYPE_TILE, BgPicSettings.TYPE_CENTER });
    private final JCheckBox defaultBox = new JCheckBox(text("No_background_picture"));
    private final JButton colorButton = new JButton(text("Background_color..."));
    private Color color;
    private boolean accepted = false;

    private PropertyPanel(final JDialog dialog, BgPicSettings settings) {
        super(new BorderLayout());
        File file = settings.getFile();
        fileField.setText(file == null ? "" : file.getPath());
        typeBox.setSelectedItem(settings.getType());
        defaultBox.setSelected(settings.isDefault());
        color = settings.getBackgroundColor();

        JButton browse = new JButton(text("Browse..."));
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter(text("Pictures"), BgPicFileManager.IMAGE_EXTENSIONS));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                fileField.setText(chooser.getSelectedFile().getPath());
                defaultBox.setSelected(false);
            }
        });
        colorButton.addActionListener(e -> {
            Color chosen = JColorChooser.showDialog(this, text("Background_color..."), color);
            if (chosen != null) {
                color = chosen;
            }
        });

        JPanel fields = new JPanel(new GridLayout(0, 1));
        JPanel fileRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fileRow.add(new JLabel(text("Picture:")));
        fileRow.add(fileField);
        fileRow.add(browse);
        fields.add(fileRow);
        JPanel typeRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        typeRow.add(new JLabel(text("Layout:")));
        typeRow.add(typeBox);
        typeRow.add(colorButton);
        fields.add(typeRow);
        fields.add(defaultBox);
        add(fields, BorderLayout.CENTER);

        JButton ok = new JButton(text("OK"));
        ok.addActionListener(e -> {
            accepted = true;
            dialog.dispose();
        });
        JButton cancel = new JButton(text("Cancel"));
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
    }

    private static String text(String key) {
        return KBResourceBundle.getBundle(BUNDLE).getString(key);
    }

    /**
     * Shows the dialog; on OK the settings of the project's background picture change and the
     * desktop shows them.
     */
    public static void showPanel() {
        BgPicFileManager manager = BgPicFileManager.getInstance();
        BgPicSettings settings = manager.getSettings();
        JDialog dialog = FrameWork.getInstance().createDialog(true);
        dialog.setTitle(text("Set_background_picture..."));
        PropertyPanel panel = new PropertyPanel(dialog, settings);
        dialog.getContentPane().add(panel);
        dialog.pack();
        dialog.setLocationRelativeTo(dialog.getParent());
        dialog.setVisible(true);
        if (panel.accepted) {
            panel.apply(manager, settings);
        }
    }

    /**
     * Takes the edited values into the settings and shows them.
     */
    void apply(BgPicFileManager manager, BgPicSettings settings) {
        String path = fileField.getText().trim();
        boolean noPicture = defaultBox.isSelected() || path.length() == 0;
        if (!noPicture) {
            File file = new File(path);
            if (!file.equals(settings.getFile())) {
                settings.setFile(file);
                manager.setCurrentFile(settings.getFile());
            }
            settings.setType((String) typeBox.getSelectedItem());
            if (color != null) {
                settings.setBackgroundColor(color);
            }
        }
        settings.setDefault(noPicture);
        manager.applyBackground();
        if (settings.hasChanges()) {
            ProjectChangeController.getInstance().add(BUNDLE, "The_background_picture_has_been_changed.");
        }
    }
}
