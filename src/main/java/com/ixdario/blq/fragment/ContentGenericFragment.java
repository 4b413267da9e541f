/*
 * Base fragment that gives subclasses a lookup of a Content by id in a Contents tree.
 */
package com.ixdario.blq.fragment;

import com.ixdario.blq.RESTClient.model.Content;
import com.ixdario.blq.RESTClient.model.Contents;

public class ContentGenericFragment extends GenericFragment {

    /**
     * Depth-first: a node's own content first, then each subcontent in order; returns null when
     * nothing matches.
     */
    protected Content getContentWithId(Integer contentId, Contents contenuti) {
        if (contenuti.getContent().getId().equals(contentId)) {
            return contenuti.getContent();
        }
        for (Contents contenuto : contenuti.getSubContents()) {
            Content content = getContentWithId(contentId, contenuto);
            if (content != null){
                return content;
            }
        }
        return null;
    }

}
