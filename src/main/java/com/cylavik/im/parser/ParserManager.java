package com.cylavik.im.parser;

import com.cylavik.im.wrapper.remote.PushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one parser per push command id and hands each push to the parser of its id.
 */
public class ParserManager {

    private static final ParserManager INSTANCE = new ParserManager();

    private final Map<Integer, IParser> parsers = new ConcurrentHashMap<>();

    private ParserManager() {
    }

    public static ParserManager getInstance() {
        return INSTANCE;
    }

    /**
     * A parser registered for an id that already has one replaces it.
     */
    public void registerParser(IParser parser) {
        if (parser != null) {
            parsers.put(parser.getType(), parser);
        }
    }

    public void clearParsers() {
        parsers.clear();
    }

    public List<Integer> getParserTypes() {
        return new ArrayList<>(parsers.keySet());
    }

    /**
     * Returns false when no parser is registered for the push's id, so the next handler gets it.
     */
    public boolean dispatch(PushMessage pushMessage) {
        if (pushMessage == null) {
            return false;
        }
        IParser parser = parsers.get(pushMessage.cmdId);
        if (parser == null) {
            return false;
        }
        return parser.parse(pushMessage.buffer);
    }
}
