/*
 * Holds one saved entry's text and file name, set once at construction and read back through two
 * getters.
 */
package soldalio.com.imagetotext1;

public class FileItem {
    private String text;
    private String fileName;

    public FileItem(String text, String fileName){
        this.text = text;
        this.fileName = fileName;


    }

    public String getFileName() {
        return fileName;
    }


    public String getText() {
        return text;
    }
}
