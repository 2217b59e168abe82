/*
 * Rewrites the build model of each project in the session once Maven has read the projects. Where
 * a project's build declares maven-deploy-plugin 2.7 from org.apache.maven.plugins, that plugin
 * entry's version is changed to 3.0.0 in place, and any other version is left alone. Maven
 * registers the class as a singleton lifecycle participant under its @Named name and injects the
 * Plexus logger. The logger prints a banner around the pass and a line for each changed project.
 */
package site.velbelor.extensions;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.maven.AbstractMavenLifecycleParticipant;
import org.apache.maven.MavenExecutionException;
import org.apache.maven.execution.MavenSession;
import org.apache.maven.model.Build;
import org.apache.maven.model.Plugin;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.logging.Logger;

@Named("fixed-dpv")
@Singleton
public class FixedDeployPluginVersionMavenLLifecycleParticipant
        extends AbstractMavenLifecycleParticipant {

    private final Logger logger;

    @Inject
    public FixedDeployPluginVersionMavenLLifecycleParticipant(Logger logger){
        this.logger = logger;
    }

    @Override
    public void afterProjectsRead(MavenSession session) throws MavenExecutionException {
        logger.info("=======================Fixed deploy plugin version extension==========================");
        for (MavenProject project : session.getProjects()) {
            String projectName = project.getName();
            Build build = project.getBuild();
            // A project without a build section has no plugins to check, so it is skipped.
            if (build == null)
                continue;
            List<Plugin> plugins = build.getPlugins();
            // The match needs all three exact strings, so a plugin whose version is null is not
            // matched.
            Optional<Plugin> first = plugins.stream()
                    .filter(
                            plugin -> "org.apache.maven.plugins".equals(plugin.getGroupId())
                                    && "maven-deploy-plugin".equals(plugin.getArtifactId())
                                    && "2.7".equals(plugin.getVersion())
                    )
                    .findFirst();
            if (!first.isPresent()) {
                continue;
            }
            Plugin deploy = first.get();
            String oldVersion = deploy.getVersion();
            // The plugin object is changed in place, so the project's model now names 3.0.0.
            deploy.setVersion("3.0.0");
            logger.info("project name: " + projectName);
            logger.info("found and modify deploy plugin version from " + oldVersion + " to 3.0.0");
        }
        logger.info("========================================================================\n");
    }
}
