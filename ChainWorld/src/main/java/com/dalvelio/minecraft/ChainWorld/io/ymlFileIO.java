/*
 * Wraps one YAML file. The constructor loads it if it exists, or otherwise writes the empty
 * configuration to create it. Callers edit getData and must call save to persist.
 */
package com.dalvelio.minecraft.ChainWorld.io;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

public class ymlFileIO {

	YamlConfiguration			ymlData					= new YamlConfiguration();
	File						ymlFile;
 	
	public ymlFileIO(final String filename) {
		this.ymlFile				= new File(filename);
		
		// Load it or create it
		if(ymlFile.exists()) {
			this.load();
		} else {
			this.save();
		}
	}
	
	public void save() {
		try {
			this.ymlData.save(this.ymlFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void load() {
		// This replaces ymlData with a new object, so a reference taken from an earlier getData no
		// longer follows the file.
		this.ymlData 			= YamlConfiguration.loadConfiguration(this.ymlFile);
	}
	
	public YamlConfiguration getData() {
		return this.ymlData;
	}
	
	public File getFile() {
		return this.ymlFile;
	}
	
}
