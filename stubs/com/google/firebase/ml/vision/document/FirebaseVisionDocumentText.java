package com.google.firebase.ml.vision.document;

import java.util.ArrayList;
import java.util.List;

/** Replacement for the document recognizer's result: the text read, and its paragraphs as blocks. */
public class FirebaseVisionDocumentText {

    private final String text;

    public FirebaseVisionDocumentText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** One block per paragraph: the text's parts between blank lines. */
    public List<Block> getBlocks() {
        List<Block> blocks = new ArrayList<>();
        for (String paragraph : text.split("\\n\\s*\\n")) {
            blocks.add(new Block(paragraph.trim()));
        }
        return blocks;
    }

    public static class Block {

        private final String text;

        Block(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
