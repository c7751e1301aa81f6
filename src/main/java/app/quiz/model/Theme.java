/*
 * Describes a theme with an id, a name, a category, a label, a color, a description, a rank, a
 * link and an optional image file, and derives an icon resource name from it. getSafeName starts
 * from imageFile when one is set. Otherwise it starts from the name, turns spaces and slashes into
 * underscores, makes accented letters plain and lowercases the result. Either way .gif and .png
 * are dropped, and getIconResourceName adds the icono_app_ prefix.
 */
package app.quiz.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.Locale;

/**
 * Names are lowercased with Locale.ROOT, so the device's language never changes a resource name.
 */
@SuppressLint("DefaultLocale") 
public class Theme implements Serializable{
	private Integer themeId;
	private String themeName,imageFile;
	private int category;
	private String label = "";
	private String color;
	private String description = "";
	private int rank;
	private String link;
	public String getLabel() {
		return label;
	}
	public String getColor() {
		return color;
	}
	/**
	 * The empty image file makes getSafeName use the name until setImageFile gets a non-null
	 * value.
	 */
	public Theme(){
		imageFile = "";
	}
	public Integer getThemeId() {
		return themeId;
	}
	public String getThemeName() {
		return themeName;
	}
	/**
	 * themeName must be set when no image file is. For example, Vía pública becomes via_publica,
	 * while an imageFile of Road.png becomes Road, since that branch is not lowercased.
	 */
	public String getSafeName(){
		return (imageFile.equals("") ?
				themeName.replace(" ","_")
				.replace("Ã¡","a").replace("Ã©","e").replace("\u00c3\u00ad","i").replace("Ã³","o").replace("Ãº","u")
				.replace("/", "_")
				.replace("Ã±","n")
				.replace(" ","_")
				.replace("á","a").replace("é","e").replace("í","i").replace("ó","o").replace("ú","u")
				.replace("/", "_")
				.replace("ñ","n")
				.toLowerCase(Locale.ROOT)
					: imageFile
				)
				.replace(".gif","")
				.replace(".png","")
				;
	}

	public int getCategory() {return category;}
	public String getIconResourceName(){
		String safeName = getSafeName();
		// A name that already contains the prefix anywhere is returned unchanged; otherwise road
		// becomes icono_app_road.
		return (safeName.contains("icono_app_") ? safeName : "icono_app_"+safeName);
	}
	public String getLink() {
		return link;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setThemeId(Integer themeId) {
		this.themeId = themeId;
	}
	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}
	/**
	 * null is ignored, so imageFile is never null.
	 */
	public void setImageFile(String imageFile) {
		if(imageFile!=null){
			this.imageFile = imageFile;
		}
	}
	public void setCategory(int category) {
		this.category = category;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
