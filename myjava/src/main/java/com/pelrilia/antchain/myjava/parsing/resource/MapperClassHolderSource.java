package com.pelrilia.antchain.myjava.parsing.resource;

import com.pelrilia.antchain.myjava.model.ClassHolder;
import com.pelrilia.antchain.myjava.model.ClassHolderSource;

import java.util.function.Function;

/**
 * Looks classes up through a function from class name to class, such as a ResourceClassHolderMapper.
 */
public class MapperClassHolderSource implements ClassHolderSource {
    private final Function<String, ClassHolder> mapper;

    public MapperClassHolderSource(Function<String, ClassHolder> mapper) {
        this.mapper = mapper;
    }

    @Override
    public ClassHolder get(String name) {
        // Whatever the function gives, null included, is passed on unchanged.
        return mapper.apply(name);
    }
}
