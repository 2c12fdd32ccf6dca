package com.pelviren.e3010001.client;

import com.pelviren.e3010001.client.tool.SetupFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// The setup frame's database type combo box listener: puts the type's default user in the form.
public final class SetupDbTypeListener implements ActionListener {

	private final SetupFrame frame;

	public SetupDbTypeListener(SetupFrame frame) {
		this.frame = frame;
	}

	public final void actionPerformed(ActionEvent ae) {
		// This runs on every combo box action, so the user field is overwritten each time the type
		// is chosen.
		SetupFrame.applyDbTypeUser(frame);
	}

}
